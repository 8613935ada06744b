package li.yapp.sdk.rx.request

import io.reactivex.Observable
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Runs requests through the app's OkHttpClient (its headers and its cache). A GET is answered
 * twice when the client's cache holds it: first with the cached response, then with the network's
 * one; otherwise (no cache entry, no cache, another method) once, from the network.
 */
class RequestCacheObservable(private val okHttpClient: OkHttpClient) {

    fun create(requestBuilder: Request.Builder): Observable<Response> {
        val request = requestBuilder.build()
        // fromCallable defers the call until subscription. concat subscribes to it only after the
        // cached part completes, so the cache is always asked first.
        val network = Observable.fromCallable { okHttpClient.newCall(request).execute() }
        // OkHttp caches only GET, so any other method, or a client without a cache, goes to the
        // network once.
        if (request.method != "GET" || okHttpClient.cache == null) {
            return network
        }
        // On a cache miss, FORCE_CACHE makes OkHttp answer 504 without touching the network. A
        // failure here ends the cached part empty, so the network request still runs.
        val cached = Observable
            .fromCallable {
                okHttpClient.newCall(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()).execute()
            }
            .filter { response ->
                // Only a response that the cache answered alone counts; a miss (504) is dropped.
                val hit = response.isSuccessful && response.networkResponse == null && response.cacheResponse != null
                // A dropped response is closed here because nobody downstream will read it.
                if (!hit) response.close()
                hit
            }
            .onErrorResumeNext(Observable.empty())
        return Observable.concat(cached, network)
    }
}
