/*
 * Tracked URL rule that carries one value of any type T alongside the priority, tracking value and
 * pattern.
 */
package app.tracking.rules

import java.util.regex.Pattern

internal class ValueUrlRule<T>(
    id: Int,
    offset: Int,
    length: Int,
    limit: Int,
    val value: T,
    priority: Int,
    tracking: String,
    pattern: Pattern
) : TrackedUrlRule(id, offset, length, limit, priority, tracking, pattern)
