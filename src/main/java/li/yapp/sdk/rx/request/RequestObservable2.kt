package li.yapp.sdk.rx.request

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Response
import java.io.IOException

/**
 * A screen's data request that remembers the last answer: [bind] sets the URL and the consumers,
 * each [call] makes the request, whose answers come as [StateCacheResponse]s telling whether they
 * came from the cache and whether they differ from the answer before.
 */
class RequestObservable2<T : Any>(private val clazz: Class<T>) {

    /** The body of the last answer delivered, or null before the first. */
    var cache: String? = null

    private var url: String = ""
    private var onNext: Consumer<in StateCacheResponse<T>> = Consumer { }
    private var onError: Consumer<Throwable> = Consumer { }

    /**
     * call() reads these values when it runs, so a bind after a call applies only to later calls.
     */
    fun bind(url: String, onNext: Consumer<in StateCacheResponse<T>>, onError: Consumer<Throwable>) {
        this.url = url
        this.onNext = onNext
        this.onError = onError
    }

    /**
     * An answer with no networkResponse was served from the cache alone.
     */
    fun call(): RequestObservable<StateCacheResponse<T>> =
        RequestObservable(url, Function<Response, StateCacheResponse<T>> { response ->
            val isCache = response.networkResponse == null
            // The body is read once and closed; both parsing and the comparison use this string.
            val body = response.use { it.body?.string() ?: "" }
            val json = YLGsonUtil.gson().fromJson(body, clazz)
                ?: throw IOException("No JSON in the response of ${response.request.url}")
            // Raw strings are compared, so any byte difference counts as an update. The first
            // answer always counts as one, because cache starts null.
            val hasUpdate = body != cache
            // Stored before delivery. A network answer equal to the cached one then comes with
            // hasUpdate false.
            cache = body
            StateCacheResponse(json, isCache, hasUpdate)
        }, onNext, onError)
}
