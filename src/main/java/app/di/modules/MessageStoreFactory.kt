package app.di.modules

import app.di.messages.MessageStore

object MessageStoreFactory : ((q.d.b.m.a, q.d.b.j.a) -> MessageStore) {
    /**
     * The scope and parameters are ignored; every call builds a fresh MessageStore.
     */
    override fun invoke(scope: q.d.b.m.a, parameters: q.d.b.j.a): MessageStore {
        return MessageStore()
    }
}
