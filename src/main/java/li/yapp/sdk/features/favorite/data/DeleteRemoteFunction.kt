/*
 * Turns the trigger Boolean from a flatMap into the request stream. The value is ignored, and the
 * stored builder (a DELETE in YLFavorite) goes to RequestCacheObservable.create.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.Request
import okhttp3.Response

internal class DeleteRemoteFunction(
        private val observable: RequestCacheObservable,
        private val builder: Request.Builder
) : Function<Boolean, ObservableSource<Response>> {

    override fun apply(it: Boolean): ObservableSource<Response> {
        return observable.create(builder)
    }

}
