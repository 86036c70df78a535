/*
 * Koin factory that builds a new CacheStore with no dependencies and ignores the scope and
 * parameters.
 */
package app.di.factories

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.cache.CacheStore

internal object CacheStoreFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scopeReceiver: Scope, paramsHolder: DefinitionParameters): Any {
        return CacheStore()
    }
}
