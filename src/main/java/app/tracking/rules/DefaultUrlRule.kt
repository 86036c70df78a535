/*
 * UrlRule variant with no tracking value and a fixed pattern that is compiled each time one is
 * built.
 */
package app.tracking.rules

import java.util.regex.Pattern

internal class DefaultUrlRule(
    id: Int,
    offset: Int,
    length: Int,
    limit: Int
) : UrlRule(id, offset, length, limit, null, Pattern.compile("not_valid_pattern"))
