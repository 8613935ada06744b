package li.yapp.sdk.model

import android.app.Activity
import android.view.WindowManager

/**
 * Raises the screen to full brightness while a code is shown to a reader, and gives it back.
 */
object YLBrightness {
    /**
     * Any value above BRIGHTNESS_RESET has the same effect; only the sign matters.
     */
    val BRIGHTNESS_HIGH = 1
    val BRIGHTNESS_RESET = 0

    /**
     * Any brightness above [BRIGHTNESS_RESET] sets the activity's window to full brightness; the
     * others hand the brightness back to the user's setting.
     */
    fun switchBrightness(activity: Activity?, brightness: Int) {
        val window = activity?.window ?: return
        val attributes = window.attributes
        attributes.screenBrightness = if (brightness > BRIGHTNESS_RESET) {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        } else {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
        // Setting the attributes back on the window is what applies the change; editing them alone
        // does not.
        window.attributes = attributes
    }
}
