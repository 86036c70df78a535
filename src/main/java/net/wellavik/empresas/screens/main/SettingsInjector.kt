package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks
import app.main.AuthViewModel
import h.c.a.u.j_2

class SettingsInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: q.d.b.k.a?,
    private val parameters: (() -> q.d.b.j.a)?
) : (() -> AuthViewModel) {
    override fun invoke(): AuthViewModel {
        // Resolves AuthViewModel from the container reached through the callbacks each time this
        // is invoked.
        return j_2.a(callbacks).b.a<AuthViewModel>(
            AuthViewModel::class,
            qualifier,
            parameters
        )
    }
}
