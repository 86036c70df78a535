package app.main

/**
 * Elevations, boxed for the Java callers.
 */
object FloatLimits {
    @JvmField val minValue: Float? = 0f
    @JvmField val defaultValue: Float? = 8f
}
