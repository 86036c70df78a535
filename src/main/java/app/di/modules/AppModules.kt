/*
 * Builds a Koin module by hand, without the DSL: one bean definition for MessageStore whose
 * instance comes from MessageStoreFactory.
 */
package app.di.modules

import app.di.contracts.MessageSource
import app.di.messages.MessageStore
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.dsl.bind

// Registers MessageStore as a single instance that is also bound to MessageSource.
val messageModule = Module(false, false).also { module ->
    val definition = BeanDefinition<MessageStore>(null, null, MessageStore::class)
    definition.definition = MessageStoreFactory
    // Kind.Single makes Koin create the store once and return that same instance on every later
    // lookup.
    definition.kind = Kind.Single
    module.declareDefinition(definition, Options(false, false))
    // Binding after declaration adds MessageSource as a second type that resolves to this
    // definition.
    definition.bind(MessageSource::class)
}
