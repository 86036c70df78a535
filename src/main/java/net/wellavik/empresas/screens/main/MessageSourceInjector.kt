/*
 * Resolves MessageSource lazily: the stored component, qualifier and parameters are used on each
 * invoke to fetch the bean from that component's Koin instance.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.di.contracts.MessageSource
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MessageSourceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> MessageSource) {
    override fun invoke(): MessageSource {
        // With messageModule loaded and no qualifier, this returns the single MessageStore bound
        // to MessageSource.
        return callbacks.getKoin().get<MessageSource>(
            MessageSource::class,
            qualifier,
            parameters
        )
    }
}
