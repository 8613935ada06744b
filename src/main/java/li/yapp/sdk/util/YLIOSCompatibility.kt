package li.yapp.sdk.util

import android.content.Context
import android.content.res.Resources

/**
 * Sizes in the appearance settings are in points of an iOS screen 375 points wide; they are
 * scaled to this screen's width.
 */
object YLIOSCompatibility {
    private const val IOS_SCREEN_WIDTH_POINTS = 375f

    /**
     * Pixels of this screen's width per point of the iOS screen width.
     */
    @JvmStatic
    fun widthRatio(context: Context?): Float {
        // Without a context, the system resources are used: they describe the whole display and
        // ignore the app's configuration. A screen 1080 pixels wide gives 1080 / 375 = 2.88.
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return metrics.widthPixels / IOS_SCREEN_WIDTH_POINTS
    }
}
