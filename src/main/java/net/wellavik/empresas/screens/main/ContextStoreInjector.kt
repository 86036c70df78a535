/*
 * Defers a Koin lookup of ContextStoreContract behind a no-argument function; invoke passes the
 * stored qualifier and parameters to the Koin instance reached from the given ComponentCallbacks.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.store.ContextStoreContract
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ContextStoreInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> ContextStoreContract) {
    override fun invoke(): ContextStoreContract {
        // The requested type is the contract interface, so whichever definition is bound to it
        // gets returned.
        return callbacks.getKoin().get<ContextStoreContract>(
            ContextStoreContract::class,
            qualifier,
            parameters
        )
    }
}
