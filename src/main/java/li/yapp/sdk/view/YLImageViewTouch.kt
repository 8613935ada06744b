package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.ImageViewTouch

/**
 * A zoomable image (pinch, double tap) that tells a listener each zoom step and the end of each zoom
 * animation.
 */
class YLImageViewTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageViewTouch(context, attrs) {

    /**
     * Callers implement these capitalised method names as they stand.
     */
    interface OnZoomListener {
        fun OnZoom(scale: Float)
        fun OnZoomAnimationCompleted(scale: Float)
    }

    private var zoomListener: OnZoomListener? = null

    /**
     * Passing null removes the listener.
     */
    fun setZoomListener(listener: OnZoomListener?) {
        zoomListener = listener
    }

    override fun onZoom(scale: Float) {
        // The view's own zoom handling runs before the listener is told, so the listener sees the
        // applied step.
        super.onZoom(scale)
        zoomListener?.OnZoom(scale)
    }

    override fun onZoomAnimationCompleted(scale: Float) {
        super.onZoomAnimationCompleted(scale)
        zoomListener?.OnZoomAnimationCompleted(scale)
    }
}
