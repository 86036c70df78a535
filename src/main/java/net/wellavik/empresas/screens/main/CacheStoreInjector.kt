/*
 * Resolves CacheStore on demand: the component, qualifier and parameters are held until invoke,
 * which asks the Koin instance reached from that component for the bean.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.cache.CacheStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CacheStoreInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> CacheStore) {
    override fun invoke(): CacheStore {
        // Each call repeats the lookup, so the definition's kind decides whether instances are
        // shared.
        return callbacks.getKoin().get<CacheStore>(
            CacheStore::class,
            qualifier,
            parameters
        )
    }
}
