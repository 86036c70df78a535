package app.di.factories

import app.main.TabListBuilder

/**
 * Builds a new TabListBuilder each call; the scope and parameters are ignored.
 */
internal object ProfileFactory : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        return TabListBuilder()
    }
}
