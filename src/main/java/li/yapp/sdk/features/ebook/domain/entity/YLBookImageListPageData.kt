/*
 * Supplies book pages from a list of image URLs, one URL per page. Each page bitmap is fetched
 * only when asked for, through the Glide helper, fitted to center with full disk caching.
 * getPageBitmap suspends until the Glide target receives the bitmap.
 */
package li.yapp.sdk.features.ebook.domain.entity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import li.yapp.sdk.support.YLGlideSupport

data class YLBookImageListPageData(
    override val id: String,
    override val title: String,
    override val bindingDirection: BindingDirection,
    override val buyButtonLabel: String,
    override val recommendBook: RecommendBook?,
    val pageUrls: List<String>
): YLBookPagesData() {
    /**
     * Set once when the object is built, so three URLs give pages 0 to 2.
     */
    override val pageCount = pageUrls.size

    override suspend fun getPageBitmap(context: Context, position: Int): Bitmap {
        // A position at or past the URL count throws before any load starts. With 3 URLs, position
        // 3 throws.
        if (position >= pageUrls.size) throw  IndexOutOfBoundsException()

        // Wraps Glide's callback so the caller suspends until the bitmap is ready. A failed load
        // cancels the caller, so a page shown again loads again.
        return suspendCancellableCoroutine { continuation ->
            YLGlideSupport.with(context)
                .fitCenterWithDiskCacheAll(pageUrls[position], object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        // do nothing
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        continuation.resume(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        continuation.cancel()
                    }
                })
        }
    }

}
