/*
 * Koin factory that builds a new TabListBuilder and uses neither the scope nor the parameters.
 */
package app.di.factories

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.main.TabListBuilder

internal object TabListBuilderFactory : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scopeReceiver: Scope, paramsHolder: DefinitionParameters): Any {
        return TabListBuilder()
    }
}
