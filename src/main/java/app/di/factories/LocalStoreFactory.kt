package app.di.factories

import app.cache.CacheStore

/**
 * Builds a new CacheStore each call; the scope and parameters are ignored.
 */
internal object LocalStoreFactory : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        return CacheStore()
    }
}
