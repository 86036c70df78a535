package app.main

object FontConstants {
    val fontExtensions: Iterable<String> = listOf(".woff2", ".woff", ".ttf", ".otf")
}
