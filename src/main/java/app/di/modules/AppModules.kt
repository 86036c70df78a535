package app.di.modules

import app.di.contracts.MessageSource
import app.di.messages.MessageStore
import h.c.a.u.j_2

// Registers MessageStore as a single instance that is also bound to MessageSource.
val messageModule = q.d.b.i.a(false, false).also { module ->
    val definition = q.d.b.e.b<MessageStore>(null, null, MessageStore::class)
    // The factory must be set before the definition is added to the module.
    definition.c = MessageStoreFactory
    definition.a(q.d.b.e.c.Single)
    module.a(definition, q.d.b.e.d(false, false))
    // Binding to MessageSource lets lookups by the interface reach this same single instance.
    j_2.a(definition, MessageSource::class)
}
