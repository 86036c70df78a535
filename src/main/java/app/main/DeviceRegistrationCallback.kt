package app.main

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Both outcomes are only logged; a failed registration is not retried here.
 */
internal class DeviceRegistrationCallback : Callback<Result> {
    override fun failure(error: RetrofitError?) {
        s.a.a.a("DEVICE_TOKEN").b(error, "registerDevice failure")
    }

    override fun success(result: Result?, response: Response?) {
        s.a.a.a("DEVICE_TOKEN").a("registerDevice success")
    }
}
