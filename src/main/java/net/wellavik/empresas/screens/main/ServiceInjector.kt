package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.core.feature.data.cache.CacheStore
import h.c.a.u.j_2

class ServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> CacheStore) {
    override fun invoke(): CacheStore {
        // Resolves CacheStore from the container reached through the callbacks on every call.
        return j_2.a(callbacks).b.a<CacheStore>(
            CacheStore::class,
            qualifier,
            parameters
        )
    }
}
