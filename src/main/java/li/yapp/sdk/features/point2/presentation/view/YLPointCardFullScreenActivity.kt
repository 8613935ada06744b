/*
 * Hosts a root fragment full screen with the launch intent's extras. Any redirect link is returned
 * to the caller as a JSON result instead of being navigated to here.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.content.Intent
import android.os.Bundle

import dagger.hilt.android.AndroidEntryPoint

import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.fragment.YLRootFragment

@AndroidEntryPoint
class YLPointCardFullScreenActivity : Hilt_YLPointCardFullScreenActivity(),
    YLRootFragment.OnRedirectListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val rootFragment = YLRootFragment()

        val args = intent.extras
        // Marks the hosted fragment as outside a tab bar; with no extras, the arguments stay null
        // and the flag is not set.
        args?.putBoolean("BUNDLE_IS_IN_TAB_BAR", false)
        rootFragment.arguments = args

        rootFragment.onRedirectListener = this
        ft.replace(R.id.fragment_container, rootFragment)
        ft.commit()
    }

    override fun onRedirect(link: YLLink): Boolean {
        val intent = Intent()
        // Serialized with the shared Gson instance under the "link" extra.
        intent.putExtra("link", YLGsonUtil.gson().toJson(link))
        setResult(RESULT_OK, intent)
        finish()
        return true
    }

}
