/*
 * Module-internal function that fetches TabListBuilder from Koin when invoked, using the
 * component, qualifier and parameters captured when it was constructed.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.TabListBuilder
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class TabListBuilderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : (() -> TabListBuilder) {
    override fun invoke(): TabListBuilder {
        // Resolution happens on every invoke rather than at construction, so Koin must be started
        // before the first call.
        return callbacks.getKoin().get<TabListBuilder>(
            TabListBuilder::class,
            qualifier,
            parameters
        )
    }
}
