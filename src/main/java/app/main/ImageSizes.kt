package app.main

/**
 * Animation durations and delays, in milliseconds.
 */
object ImageSizes {
    const val sizeSmall = 200L
    const val sizeMedium = 400L
    const val sizeMediumLarge = 600L
    const val sizeLarge = 3000L
}
