package app.di.factories

import android.content.Context
import app.main.store.ContextStore
import app.remoteconfig.upgrade.UpgradeRemoteConfig

internal object ContextBoundFactory : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        // Resolves Context from the scope; resolution must succeed before the store is built.
        val context = scopeReceiver.a(Context::class, null, null) as Context

        return ContextStore(context, UpgradeRemoteConfig.instance)
    }
}
