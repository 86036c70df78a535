package app.di.factories

import app.main.AuthViewModel

/**
 * Builds a new AuthViewModel each call; the scope and parameters are ignored.
 */
internal object UpdaterFactory : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        return AuthViewModel()
    }
}
