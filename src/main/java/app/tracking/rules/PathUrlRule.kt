/*
 * Tracked URL rule that also carries a path string alongside the priority, tracking value and
 * pattern.
 */
package app.tracking.rules

import java.util.regex.Pattern

internal class PathUrlRule(
    id: Int,
    offset: Int,
    length: Int,
    limit: Int,
    val path: String,
    priority: Int,
    tracking: String,
    pattern: Pattern
) : TrackedUrlRule(id, offset, length, limit, priority, tracking, pattern)
