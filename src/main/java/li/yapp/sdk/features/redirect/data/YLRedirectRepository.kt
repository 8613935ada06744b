/*
 * Asks the service for a redirect and turns the answer into a Single that emits the Location
 * header of a 302 response. The Retrofit call runs asynchronously through enqueue, and its
 * callback completes the emitter with either the location or an error.
 */
package li.yapp.sdk.features.redirect.data

import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import retrofit2.Call
import retrofit2.Response

class YLRedirectRepository(
    private val service: YLService
) {
    companion object {
        private val TAG = YLRedirectRepository::class.java.simpleName
    }

    fun reloadData(url: String, queryMap: Map<String, String>) = Single.create<String> { emitter ->
        service.requestRedirectLocation(url, queryMap)
            .enqueue(object : retrofit2.Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable?) {
                    t?.run { emitter.onError(this) }
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                    response
                        ?.raw()
                        ?.run {
                            // Only a 302 counts; any other status, 301 included, leaves run early
                            // and ends in the error below.
                            if (code != 302) {
                                return@run
                            }

                            val location = headers["location"] ?: return@run
                            emitter.onSuccess(location)
                            // Returns from onResponse itself, not just from run, so the error
                            // below is reached only when the response is null, is not 302, or
                            // lacks the header.
                            return
                        }
                    emitter.onError(Throwable("failed to get redirect location"))
                }
            })
    }
}
