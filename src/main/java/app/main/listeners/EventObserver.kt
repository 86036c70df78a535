/*
 * Passes each observed ConsumeOnce event's consume call an ObserverEventLambda, which forwards the
 * Triple to MainActivity.forwardPushCallback.
 */
package app.main.listeners

import app.util.once.ConsumeOnce
import androidx.lifecycle.Observer
import net.wellavik.empresas.screens.main.MainActivity

class EventObserver<T>(val activity: MainActivity) : Observer<ConsumeOnce<Triple<*, *, *>>> {
    override fun onChanged(event: ConsumeOnce<Triple<*, *, *>>) {
        event.consume(ObserverEventLambda(this))
    }
}
