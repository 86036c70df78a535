/*
 * Koin factory that returns a new FileUploader, which the module also exposes under the Uploader
 * type.
 */
package app.di.factories

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.main.FileUploader

internal object FileUploaderFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scopeReceiver: Scope, paramsHolder: DefinitionParameters): Any {
        return FileUploader()
    }
}
