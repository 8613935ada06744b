/*
 * Builds the screen from its intent extras: an optional title, and either a drawn navigation bar
 * or both bar views hidden. On a fresh start it also adds a root fragment that receives the extras
 * as its arguments. Back presses go to that fragment's own stack first, and snackbars anchor on
 * the content view.
 */
package li.yapp.sdk.view.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * A screen opened over the main one: the entry in the extras ("entry", as the router puts it)
 * shown by a root fragment, under a navigation bar with a close button, or with none when
 * "NO_NAVIGATION_BAR" is "1".
 */
@AndroidEntryPoint(YLFragmentActivity::class)
class YLFragmentBaseActivity : Hilt_YLFragmentBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_base)
        // Missing extras fall back to an empty Bundle, so no title is set, the bar is drawn, and
        // the root fragment's arguments hold only the tab-bar flag.
        val extras = intent.extras ?: Bundle()
        extras.getString("NAVIGATION_TITLE")?.let { navigationTitle = it }

        if (extras.getString("NO_NAVIGATION_BAR") == "1") {
            findViewById<View>(R.id.navigation_bar).visibility = View.GONE
            findViewById<View>(R.id.navigation_bar_padding).visibility = View.GONE
        } else {
            val bar = YLNavigationBar(this, null)
            navigationBar = bar
            val binding = NavigationBarBinding.inflate(layoutInflater, findViewById(R.id.navigation_bar), true)
            navigationBarBinding = binding
            bar.draw(binding)
        }

        // After recreation, the fragment manager restores the earlier root fragment itself, so a
        // new one is added only on a fresh start.
        if (savedInstanceState == null) {
            extras.putBoolean("BUNDLE_IS_IN_TAB_BAR", false)
            val rootFragment = YLRootFragment()
            rootFragment.arguments = extras
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, rootFragment)
                .commit()
        }
    }

    override fun onBackPressed() {
        val front = supportFragmentManager.findFragmentById(R.id.content)
        // A true result from popFirstBackStack means the fragment consumed the press; otherwise
        // the default back handling runs.
        if (front is YLRootFragment && front.popFirstBackStack()) return
        super.onBackPressed()
    }

    fun showMessageSnackbar(@StringRes messageId: Int) {
        makeSnackbar(findViewById(R.id.content), messageId).show()
    }
}
