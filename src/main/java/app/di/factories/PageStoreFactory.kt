package app.di.factories

import net.wellavik.empresas.webbridge.cookies.SessionCookieCleaner

/**
 * Passes the module's store name and key through to SessionCookieCleaner.
 */
internal class PageStoreFactory(val module: AppModule) : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        return SessionCookieCleaner(module.storeName, module.storeKey)
    }
}
