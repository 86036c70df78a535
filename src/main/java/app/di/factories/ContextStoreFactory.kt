/*
 * Koin factory that builds the ContextStore from the Android Context resolved out of the same
 * scope, together with the UpgradeRemoteConfig object.
 */
package app.di.factories

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import android.content.Context
import app.main.store.ContextStore
import app.remoteconfig.upgrade.UpgradeRemoteConfig

internal object ContextStoreFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scopeReceiver: Scope, paramsHolder: DefinitionParameters): Any {
        // Koin throws here if no Context is registered in the graph.
        val context = scopeReceiver.get<Context>(Context::class, null, null)

        return ContextStore(context, UpgradeRemoteConfig)
    }
}
