/*
 * Error callback for the page preload stream; it logs only values that are throwables and ignores
 * anything else.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import android.util.Log

import io.reactivex.functions.Consumer

object PreloadErrorConsumer : Consumer<Any> {
    override fun accept(t: Any?) {
        // The consumer is typed on Any, so non-throwable inputs fall through silently.
        if (t is Throwable) {
            Log.e(YLBookReaderUseCase.TAG, "[loadImage][preloadSubscription] e.message=${t.message}", t)
        }
    }
}
