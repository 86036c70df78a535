/*
 * Upper-cases just the first character when it is lowercase, so "abc" becomes "Abc"; empty or
 * already capitalized text is returned unchanged.
 */
package app.text

object CapitalizeFirst : ((String) -> String) {
    override fun invoke(text: String): String {
        if (text.isNotEmpty()) {
            if (text[0].isLowerCase()) {
                val first = text.substring(0, 1).toUpperCase() + text.substring(1)
                return first
            }
        }
        return text
    }
}
