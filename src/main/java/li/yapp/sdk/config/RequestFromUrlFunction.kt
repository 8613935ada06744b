/*
 * Maps a URL string to a GET request and returns whatever requestCacheObservable.create produces
 * for that request.
 */
package li.yapp.sdk.config

import io.reactivex.functions.Function
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request

internal class RequestFromUrlFunction(
        private val requestCacheObservable: RequestCacheObservable
) : Function<Any?, Any?> {

    /**
     * The input must be a String, otherwise the cast throws ClassCastException.
     */
    override fun apply(url: Any): Any? {

        return Request.Builder()
                .apply {
                    url(url as String)
                    get()
                }
                .let { requestCacheObservable.create(it) }

    }
}
