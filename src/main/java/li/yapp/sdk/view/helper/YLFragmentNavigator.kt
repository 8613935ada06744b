/*
 * Carries out navigation for a host fragment. It can finish the host's activity or return a result
 * from it, log out to the splash screen, swap the fragment in R.id.content, open a link, and
 * launch activities or an image picker. Apart from finishForResult, the methods that read
 * hostFragment.activity skip their work when it is null. Both fragment swaps add the transaction
 * to the back stack and commit it allowing state loss. The only state it holds is the host
 * fragment.
 */
package li.yapp.sdk.view.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.fragment.YLFragment

class YLFragmentNavigator(
    private val hostFragment: Fragment
) {

    fun finishActivity() {
        val activity = hostFragment.activity
        activity?.finishAfterTransition()
    }

    fun finishForResult(intent: Intent) {
        // Unlike the other methods, this one throws NullPointerException when the fragment has no
        // activity.
        val activity = hostFragment.activity!!

        // The result is set before finish so it is delivered when the activity closes.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun logout() {
        val activity = hostFragment.activity
        if (activity != null) {
            // Clears the stored activation code, starts the splash activity, and only then
            // finishes the current activity.
            YLActivationCodeManager.getInstance(activity).clear()
            val intent = Intent(activity, YLSplashActivity::class.java)
            hostFragment.startActivity(intent)
            activity.finish()
        }
    }

    fun navigateToBarcodeReaderHistory(completion: String) {
        val activity = hostFragment.activity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            // No transition animation is used. addToBackStack lets Back restore the previous
            // fragment. commitAllowingStateLoss still commits after the activity has saved its
            // state, but the change can be lost if the state is later restored.
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            transaction.replace(
                R.id.content,
                YLBarcodeReaderHistoryFragment.newInstance(completion)
            )
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Works only when the host is a YLBaseFragment; any other host makes this call do nothing.
     */
    fun redirect(link: YLLink) {
        (hostFragment as? YLBaseFragment)?.also { fragment ->
            YLRedirectConfig.from(fragment).fakeEntry(link).redirect()
        }
    }

    /**
     * A null nextFragment does nothing. The title is set only when it is non-empty, and it is set
     * even if the activity turns out to be missing and no transaction follows.
     */
    fun replaceFragment(nextFragment: YLFragment?, contentTitle: String? = null) {
        nextFragment?.also {
            if (contentTitle?.isNotEmpty() == true) {
                nextFragment.setNavigationTitle(contentTitle)
            }
            val activity = hostFragment.activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val transaction = fm.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                transaction.replace(R.id.content, nextFragment)
                transaction.addToBackStack(null)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    fun showPhotoLibrary(requestCode: Int) {
        // Asks for openable documents whose type is an image, shown in a chooser with a localized
        // title. The picked result returns to the host fragment together with requestCode.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        hostFragment.startActivityForResult(
            Intent.createChooser(intent, hostFragment.getString(R.string.photo_frame_title_library)),
            requestCode
        )
    }

    fun startActivity(nextActivityClass: Class<*>) {
        // Builds the intent from hostFragment.activity, which is null when the fragment is
        // detached.
        val intent = Intent(hostFragment.activity, nextActivityClass)
        hostFragment.startActivity(intent)
    }

    fun startActivityWithActionView(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        hostFragment.startActivity(intent)
    }
}
