package li.yapp.sdk.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import li.yapp.sdk.view.activity.YLFragmentActivity

/**
 * A screen that the tab bar, the "more" menu and the navigator show in the activity's content
 * area, under a navigation title. The title travels in the arguments ("NAVIGATION_TITLE", the key
 * the router passes on) and goes to the activity's navigation bar while the screen is in front.
 */
open class YLFragment : Fragment() {

    /**
     * Empty when there are no arguments or no title in them.
     */
    val navigationTitle: String
        get() = arguments?.getString(NAVIGATION_TITLE) ?: ""

    fun setNavigationTitle(title: String?) {
        // Creates the arguments only if none were set, keeping any existing ones.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putString(NAVIGATION_TITLE, title)
    }

    override fun onResume() {
        super.onResume()
        // An empty title leaves the activity's current title as it is instead of blanking it.
        if (navigationTitle.isNotEmpty()) {
            (activity as? YLFragmentActivity)?.navigationTitle = navigationTitle
        }
    }

    companion object {
        const val NAVIGATION_TITLE = "NAVIGATION_TITLE"
    }
}
