package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView

object YLImageUtil {

    /**
     * An image size in pixels.
     */
    data class Size(val width: Int, val height: Int)

    /**
     * Sets the opacity of the image drawn by [imageView], 0 transparent to 255 opaque.
     */
    @JvmStatic
    fun setImageAlpha(imageView: ImageView?, alpha: Int) {
        /**
         * Does nothing when imageView is null.
         */
        imageView?.imageAlpha = alpha
    }

    /**
     * Releases the images that [view] and the views under it show.
     */
    @JvmStatic
    fun cleanupImage(view: View?) {
        // Walks the whole tree depth-first. Only drawables set with setImageDrawable are dropped;
        // backgrounds stay.
        when (view) {
            is ImageView -> view.setImageDrawable(null)
            is ViewGroup -> for (i in 0 until view.childCount) cleanupImage(view.getChildAt(i))
        }
    }

    /**
     * The image size that the URL carries in its "w" and "h" query parameters (e.g.
     * "https://host/image.png?w=640&h=480"), or null when it carries none or not both.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun parseImageUrlToSize(context: Context, url: String): Size? {
        val uri = Uri.parse(url)
        // getQueryParameter throws on an opaque URI such as "mailto:a@b", so those URIs return
        // null first.
        if (uri.isOpaque) return null
        val width = uri.getQueryParameter("w")?.toIntOrNull() ?: return null
        val height = uri.getQueryParameter("h")?.toIntOrNull() ?: return null
        // Zero, negative or non-numeric values give null, e.g. "?w=640&h=0".
        return if (width > 0 && height > 0) Size(width, height) else null
    }

    /**
     * Starts the videos of the players under [view].
     */
    @JvmStatic
    fun startVideo(view: View?) {
        // playWhenReady only asks the player to play; a view without a player is skipped.
        forEachPlayerView(view) { it.player?.playWhenReady = true }
    }

    /**
     * Pauses the videos of the players under [view].
     */
    @JvmStatic
    fun stopVideo(view: View?) {
        forEachPlayerView(view) { it.player?.playWhenReady = false }
    }

    private fun forEachPlayerView(view: View?, action: (PlayerView) -> Unit) {
        when (view) {
            is PlayerView -> action(view)
            is ViewGroup -> for (i in 0 until view.childCount) forEachPlayerView(view.getChildAt(i), action)
        }
    }
}
