package li.yapp.sdk.rx.request

/**
 * One answer of a [RequestObservable2]: the parsed JSON, whether it came from the HTTP cache, and
 * whether it differs from the answer delivered before it.
 */
class StateCacheResponse<T>(
    @JvmField val json: T,
    @JvmField val isCache: Boolean,
    @JvmField val hasUpdate: Boolean
)
