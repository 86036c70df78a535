package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.di.contracts.MessageSource
import h.c.a.u.j_2

class ContractInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> MessageSource) {
    override fun invoke(): MessageSource {
        // Resolves MessageSource, which messageModule binds to the single MessageStore instance.
        return j_2.a(callbacks).b.a<MessageSource>(
            MessageSource::class,
            qualifier,
            parameters
        )
    }
}
