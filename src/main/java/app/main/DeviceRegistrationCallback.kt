/*
 * Logs the outcome of the device registration call under the DEVICE_TOKEN tag. Failures are logged
 * as warnings with the Retrofit error, and successes as debug messages, and the result body is
 * ignored.
 */
package app.main

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

internal class DeviceRegistrationCallback : Callback<Result<Any>> {
    override fun failure(error: RetrofitError?) {
        Timber.tag("DEVICE_TOKEN").w(error, "registerDevice failure")
    }

    override fun success(result: Result<Any>?, response: Response?) {
        Timber.tag("DEVICE_TOKEN").d("registerDevice success")
    }
}
