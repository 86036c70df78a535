package app.di.factories

import app.main.FileUploader

/**
 * Builds a new FileUploader each call; the scope and parameters are ignored.
 */
internal object SettingsFactory : Function2<q.d.b.m.a, q.d.b.j.a, Any> {
    override fun invoke(scopeReceiver: q.d.b.m.a, paramsHolder: q.d.b.j.a): Any {
        return FileUploader()
    }
}
