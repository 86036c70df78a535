package app.main.listeners

import app.util.once.ConsumeOnce
import f.p.p_2
import net.wellavik.empresas.screens.main.MainActivity

class EventObserver<T>(val activity: MainActivity) : p_2<ConsumeOnce<Triple<*, *, *>>> {
    override fun a(event: ConsumeOnce<Triple<*, *, *>>) {
        // ConsumeOnce runs the lambda for a given event only the first time it is consumed.
        event.consume(ObserverEventLambda(this))
    }
}
