package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.core.feature.main.context.ContextStoreContract
import h.c.a.u.j_2

class ConfigInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> ContextStoreContract) {
    override fun invoke(): ContextStoreContract {
        // Resolves ContextStoreContract from the container reached through the callbacks each time
        // this is invoked.
        return j_2.a(callbacks).b.a<ContextStoreContract>(
            ContextStoreContract::class,
            qualifier,
            parameters
        )
    }
}
