/*
 * Runs on request to switch the activity's screen brightness: any positive value selects the high
 * setting, while zero or a negative value resets it.
 */
package li.yapp.sdk.fragment.webview

import android.app.Activity
import li.yapp.sdk.model.YLBrightness

class BrightnessRunnable(
    private val brightness: Int,
    private val activity: Activity
) : Runnable {

    override fun run() {
        val state =
            if (brightness > 0) {
                YLBrightness.BRIGHTNESS_HIGH
            } else {
                YLBrightness.BRIGHTNESS_RESET
            }
        YLBrightness.switchBrightness(activity, state)
    }

}
