/*
 * Holds one lazily created MutableLiveData of any type, which serves as the shared message stream.
 */
package app.di.messages

import app.di.contracts.MessageSource
import androidx.lifecycle.MutableLiveData

class MessageStore : MessageSource {
    override val message: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
}
