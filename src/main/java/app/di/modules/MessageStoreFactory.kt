/*
 * Provides the Koin definition function, which ignores scope and parameters and builds a new
 * MessageStore on each call.
 */
package app.di.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.di.messages.MessageStore

object MessageStoreFactory : ((Scope, DefinitionParameters) -> MessageStore) {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MessageStore {
        return MessageStore()
    }
}
