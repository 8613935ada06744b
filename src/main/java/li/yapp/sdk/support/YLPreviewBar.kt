/*
 * Picks, once, the object that sets up the navigation bar's debug button. It uses the class named
 * in getInstance when that class loads and subclasses YLPreviewBar, and otherwise this base class,
 * which hides the button.
 */
package li.yapp.sdk.support

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.databinding.NavigationBarBinding

open class YLPreviewBar {

    open fun settingDebugButton(activity: FragmentActivity, binding: NavigationBarBinding, imageColor: Int) {
        // Base behavior: GONE removes the icon from layout instead of leaving an empty space, as
        // INVISIBLE would.
        binding.debugIcon.visibility = View.GONE
    }

    companion object {

        private var instance: YLPreviewBar? = null

        fun settingDebugButton(activity: FragmentActivity, binding: NavigationBarBinding, imageColor: Int) = getInstance().settingDebugButton(activity, binding, imageColor)

        private fun getInstance(): YLPreviewBar {
            // Any failure while loading or constructing, errors included, falls back to the base
            // class. Both paths store the result, so the lookup runs only on the first call.
            return instance ?: try {
                val clazz = Class.forName("li.yapp.sdk.view." + "YLPreviewNavigationBar")
                (clazz.kotlin.primaryConstructor?.call() as? YLPreviewBar ?: YLPreviewBar())
                    .apply { instance = this }
            } catch (e: Throwable) {
                YLPreviewBar().apply { instance = this }
            }
        }
    }
}
