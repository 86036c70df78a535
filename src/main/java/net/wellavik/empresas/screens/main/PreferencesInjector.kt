package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.TabListBuilder
import h.c.a.u.j_2

class PreferencesInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> TabListBuilder) {
    override fun invoke(): TabListBuilder {
        // Resolves TabListBuilder from the container reached through the callbacks each time this
        // is invoked.
        return j_2.a(callbacks).b.a<TabListBuilder>(
            TabListBuilder::class,
            qualifier,
            parameters
        )
    }
}
