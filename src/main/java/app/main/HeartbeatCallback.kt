/*
 * Retrofit callback for heartbeat requests that only logs debug lines for success or failure. It
 * ignores the result and the error.
 */
package app.main

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

class HeartbeatCallback : Callback<Any> {
    override fun failure(error: RetrofitError?) {
        Timber.tag("LauncherVendorsAndroid").d("failure heartbeat")
    }

    override fun success(result: Any?, response: Response?) {
        Timber.tag("LauncherVendorsAndroid").d("success heartbeat")
    }
}
