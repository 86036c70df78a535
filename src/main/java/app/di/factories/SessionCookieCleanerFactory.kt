/*
 * Koin factory that builds the SessionCookieCleaner, reading the store name and key from the
 * owning AppModule at creation time instead of copying them earlier.
 */
package app.di.factories

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import net.wellavik.empresas.webbridge.cookies.SessionCookieCleaner

internal class SessionCookieCleanerFactory(val module: AppModule) : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scopeReceiver: Scope, paramsHolder: DefinitionParameters): Any {
        return SessionCookieCleaner(module.storeName, module.storeKey)
    }
}
