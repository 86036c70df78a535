/*
 * Function object taking one Triple and passing it unchanged to forwardPushCallback on the
 * observer's activity.
 */
package app.main.listeners

import kotlin.jvm.internal.Lambda

class ObserverEventLambda(private val observer: EventObserver<*>) : Lambda<Unit>(1), (Triple<*, *, *>) -> Unit {
    override fun invoke(triple: Triple<*, *, *>) {
        observer.activity.forwardPushCallback(triple)
    }
}
