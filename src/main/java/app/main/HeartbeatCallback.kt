package app.main

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

/**
 * Heartbeat result is only logged; failures are not retried.
 */
class HeartbeatCallback : Callback<Any> {
    override fun failure(error: RetrofitError?) {
        Timber.tag("LauncherVendorsAndroid").d("failure heartbeat")
    }

    override fun success(result: Any?, response: Response?) {
        // Cast fails if the response body is not a Result.
        val heart = result as Result<*>?
        Timber.tag("LauncherVendorsAndroid").d("success heartbeat")
    }
}
