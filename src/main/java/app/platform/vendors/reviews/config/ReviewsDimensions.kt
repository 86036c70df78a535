package app.platform.vendors.reviews.config

/**
 * Size of the reviews prompt as fractions of the screen width and height.
 */
object ReviewsDimensions {

    @JvmStatic
    fun widthRatio(): Float = 0.85f

    @JvmStatic
    fun heightRatio(): Float = 0.6f
}
