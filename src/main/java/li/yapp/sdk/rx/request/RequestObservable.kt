package li.yapp.sdk.rx.request

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.rx.Gsonizer
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * A GET of a URL through the request cache, its answer parsed and handed to [onNext] on the main
 * thread (for a screen once per answer: cached, then fresh; otherwise the fresh one only). A failed
 * request, an HTTP error or a body that is not the expected JSON goes to [onError].
 */
class RequestObservable<T : Any>(
    private val url: String,
    private val mapper: Function<Response, T>,
    private val onNext: Consumer<in T>,
    private val onError: Consumer<Throwable>
) {
    /**
     * Parses the body with Gsonizer into clazz.
     */
    constructor(url: String, clazz: Class<T>, onNext: Consumer<in T>, onError: Consumer<Throwable>) :
        this(url, Gsonizer(clazz), onNext, onError)

    /**
     * Requests through the screen's request cache, with its progress dialog shown meanwhile; ends
     * with the screen's lifecycle when a provider is given.
     */
    fun request(dialog: YLProgressDialogInterface, lifecycleProvider: LifecycleProvider<Lifecycle.Event>?): Disposable {
        // The dialog is shown before subscribing. doFinally hides it on completion, on error and
        // on disposal.
        dialog.showProgressDialog()
        // Without a request cache, the error goes to onError and the dialog is still hidden.
        val source = dialog.callRequestCache(Request.Builder().url(url))
            ?: Observable.error(IllegalStateException("No request cache for $url"))
        var observable = parse(source)
        if (lifecycleProvider != null) {
            // The stream is disposed at the lifecycle event that matches the one it was bound in.
            observable = observable.compose(lifecycleProvider.bindToLifecycle<T>())
        }
        return observable
            .doFinally { dialog.hideProgressDialog() }
            .subscribe(onNext, onError)
    }

    /**
     * Used without a screen: there is no dialog and no lifecycle binding.
     */
    fun request(context: Context, requestCacheObservable: RequestCacheObservable?): Disposable {
        val source = requestCacheObservable?.create(Request.Builder().url(url))
            ?: Observable.error(IllegalStateException("No request cache for $url"))
        // takeLast(1) keeps only the final answer, so the network answer wins when both come.
        // Nothing reaches onNext until the source completes.
        return parse(source).takeLast(1).subscribe(onNext, onError)
    }

    /**
     * The call and the mapping run on the io scheduler; only the consumers run on the main thread.
     */
    private fun parse(source: Observable<Response>): Observable<T> = source
        .subscribeOn(Schedulers.io())
        .map { response ->
            if (!response.isSuccessful) {
                // The mapper never sees an error response, so it is closed here before throwing.
                response.close()
                throw IOException("HTTP ${response.code} for ${response.request.url}")
            }
            mapper.apply(response)
        }
        .observeOn(AndroidSchedulers.mainThread())
}
