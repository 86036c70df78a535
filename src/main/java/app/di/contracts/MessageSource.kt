package app.di.contracts

import androidx.lifecycle.MutableLiveData

/**
 * The app-wide message stream; MessageStore is bound to it in messageModule.
 */
interface MessageSource {
    val message: MutableLiveData<Any>
}
