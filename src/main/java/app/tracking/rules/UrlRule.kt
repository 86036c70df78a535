/*
 * Base URL rule that keeps only offset, length and limit as properties.
 */
package app.tracking.rules

import java.util.regex.Pattern

internal open class UrlRule(
    id: Int,
    val offset: Int,
    val length: Int,
    val limit: Int,
    tracking: String?,
    pattern: Pattern
)
