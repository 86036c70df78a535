/*
 * Wraps the Koin lookup of Uploader as a no-argument function; invoke resolves it through the
 * component's Koin instance with the stored qualifier and parameters.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.Uploader
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UploaderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> Uploader) {
    override fun invoke(): Uploader {
        // Any failure to resolve the definition comes out of this call, not out of the
        // constructor.
        return callbacks.getKoin().get<Uploader>(
            Uploader::class,
            qualifier,
            parameters
        )
    }
}
