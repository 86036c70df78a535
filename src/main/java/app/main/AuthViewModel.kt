/*
 * Holds the app's auth status and single-delivery upload and error results as LiveData.
 * initAuthStatus logs the first status it receives and sets it with value, so it must run on the
 * main thread.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import app.util.once.ConsumeOnce
import timber.log.Timber

class AuthViewModel {
    val authStatus = MutableLiveData<AuthStatus>()
    val uploadResults = MutableLiveData<ConsumeOnce<Any>>()
    val errorResults = MutableLiveData<ConsumeOnce<Any>>()

    fun initAuthStatus(authStatus: AuthStatus) {
        Timber.d("Initial Auth Status is $authStatus")
        this.authStatus.value = authStatus
    }
}
