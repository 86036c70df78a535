package app.di.messages

import app.di.contracts.MessageSource
import f.p.o_2

class MessageStore : MessageSource {
    /**
     * The value is created on first access and then reused for the life of this store.
     */
    val message: o_2<Any> by lazy { o_2<Any>() }
}
