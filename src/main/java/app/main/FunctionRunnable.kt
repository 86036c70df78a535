package app.main

/**
 * Wraps a function in a runnable.
 */
class FunctionRunnable (private val func: Function0<Unit>): Runnable {
    /**
     * Lets a Kotlin function be posted where a Runnable is required.
     */
    override fun run() {
        func()
    }
}
