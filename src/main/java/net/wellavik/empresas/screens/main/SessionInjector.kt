package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.Uploader
import h.c.a.u.j_2

class SessionInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> Uploader) {
    override fun invoke(): Uploader {
        // Resolves Uploader from the container reached through the callbacks each time this is
        // invoked.
        return j_2.a(callbacks).b.a<Uploader>(
            Uploader::class,
            qualifier,
            parameters
        )
    }
}
