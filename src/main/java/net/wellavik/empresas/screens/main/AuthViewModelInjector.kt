/*
 * Wraps a Koin lookup of AuthViewModel in a no-argument function: it keeps the component,
 * qualifier and parameters, and each invoke resolves through the Koin instance reached from that
 * component.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.AuthViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AuthViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> AuthViewModel) {
    override fun invoke(): AuthViewModel {
        // Qualifier and parameters go to Koin exactly as given, including null.
        return callbacks.getKoin().get<AuthViewModel>(
            AuthViewModel::class,
            qualifier,
            parameters
        )
    }
}
