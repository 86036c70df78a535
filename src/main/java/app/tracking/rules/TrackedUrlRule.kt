/*
 * URL rule that requires a non-null tracking value and adds a priority; it is the base of the path
 * and value rules.
 */
package app.tracking.rules

import java.util.regex.Pattern

internal open class TrackedUrlRule(
    id: Int,
    offset: Int,
    length: Int,
    limit: Int,
    val priority: Int,
    tracking: String,
    pattern: Pattern
) : UrlRule(id, offset, length, limit, tracking, pattern)
