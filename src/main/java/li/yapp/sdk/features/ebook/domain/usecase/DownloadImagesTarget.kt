package li.yapp.sdk.features.ebook.domain.usecase

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.channels.Channel

import li.yapp.sdk.support.YLGlideSupport

/**
 * Glide target for the first page image. It resumes the caller's continuation when that image is
 * ready, or fails the caller when it can't be loaded; a later restart of the load by Glide is
 * ignored.
 */
class DownloadImagesTarget(val continuation: Continuation<Unit>, manager: RequestManager, val imageUrls: List<String>, val context: Context, val channel: Channel<Int>) : CustomTarget<Drawable>() {
    private var answered = false

    /**
     * Every URL, including the first, is queued for download on the io scheduler after a 300 ms
     * delay. The subscription is not kept.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (answered) return
        answered = true
        // 全ページの画像を少し遅らせてからバックグラウンドで先読みする
        Observable.fromIterable(imageUrls)
                .observeOn(Schedulers.io())
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map {
                    YLGlideSupport
                            .with(context)
                            .submitDownloadFile(it)
                }
                .subscribe(PreloadSuccessConsumer, PreloadErrorConsumer)

        // 100 is sent before resuming, so the caller sees completion before the function returns.
        channel.offer(100)
        continuation.resume(Unit)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (answered) return
        answered = true
        continuation.resumeWithException(IllegalStateException("The first page image could not be loaded"))
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
