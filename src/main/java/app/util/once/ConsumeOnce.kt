package app.util.once

// Hands the wrapped value to a consumer only the first time consume is called.
open class ConsumeOnce<out T>(private val value: T) {
    private var consumed: Boolean = false

    fun consume(consumer: (T) -> Unit) {
        // A second call is ignored even if the first consumer threw after the flag was set.
        if (consumed.not()) {
            consumed = true
            consumer(value)
        }
    }
}
