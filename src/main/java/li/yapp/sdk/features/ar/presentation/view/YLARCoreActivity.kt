/*
 * Hosts either an OCR screen or an AR recognition screen, chosen from the request URL in the
 * launching intent, and can return a transition URL to the caller as its result. On a fresh start,
 * a URL with a query string loads the OCR fragment by class name. Any other URL uses the
 * controller extra to choose between the AR snap fragment, also loaded by name, and the augmented
 * image fragment. If a named class cannot be instantiated, a dialog says the feature is
 * unsupported and closes the activity on OK. While focused, the window stays immersive and keeps
 * the screen on.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog
import java.security.InvalidParameterException

class YLARCoreActivity : Hilt_YLARCoreActivity() {

    companion object {
        /**
         * Intent extra keys: EX_REQUEST_URL and EX_CONTROLLER are read in onCreate, and
         * EX_TRANSITION_URL is written into the result by finishActivity.
         */
        const val EX_REQUEST_URL = "EX_REQUEST_URL"
        const val EX_TRANSITION_URL = "EX_TRANSITION_URL"
        const val EX_CONTROLLER = "EX_CONTROLLER"

        /**
         * Class names are resolved at runtime through the activity's class loader, so a missing
         * class only shows up as an exception when onCreate instantiates it.
         */
        const val CLASS_NAME_OCR = "li.yapp.ocr.view.fragment.YLOCRFragment"
        const val CLASS_NAME_AR_SNAP_FRAGMENT = "li.yapp.ar.view.fragment.YLARSnapFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arcore)

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing request URL crashes with InvalidParameterException instead of showing a
            // dialog.
            val requestUrl = intent.getStringExtra(EX_REQUEST_URL) ?: throw InvalidParameterException()
            val uri = Uri.parse(requestUrl)
            // Any query selects OCR: a URL ending in "?id=1" goes to OCR, while one with no "?"
            // goes to AR.
            when {
                // OCRの処理
                uri.query != null -> {
                    // Any exception from instantiation becomes null, which leads to the OCR
                    // not-supported dialog.
                    val fragment: Fragment? = try {
                        val fragmentFactory = FragmentFactory()
                        val className = CLASS_NAME_OCR
                        val clazz = fragmentFactory.instantiate(classLoader, className)
                        clazz.arguments = Bundle().apply {
                            putString(YLARCoreBaseFragment.BUNDLE_REQUEST_URL, requestUrl)
                        }
                        clazz
                    } catch (e: Exception) {
                        null
                    }
                    if (fragment != null) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.content, fragment)
                            .commit()
                    } else {
                        showNotSupportedDialog(false)
                    }
                }
                // AR認識の処理
                else -> {
                    // The controller extra is required only on the AR path.
                    val controller = intent.getStringExtra(EX_CONTROLLER) ?: throw InvalidParameterException()
                    // Only the exact value "arsnap" loads the snap fragment by name. Any other
                    // value gets the augmented image fragment, which is built directly and so
                    // cannot be null.
                    val fragment: Fragment? = if (controller == "arsnap") {
                        try {
                            val fragmentFactory = FragmentFactory()
                            val className = CLASS_NAME_AR_SNAP_FRAGMENT
                            val clazz = fragmentFactory.instantiate(classLoader, className)
                            clazz.arguments = Bundle().apply {
                                putString(YLARCoreBaseFragment.BUNDLE_REQUEST_URL, requestUrl)
                            }
                            clazz
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        YLARCoreAugmentedImageFragment.newInstance(requestUrl)
                    }
                    if (fragment != null) {
                        supportFragmentManager.beginTransaction()
                            .add(R.id.content, fragment)
                            .commit()
                    } else {
                        showNotSupportedDialog(true)
                    }
                }
            }
        }
    }

    /**
     * The flags are reapplied each time focus returns, since dialogs or revealed system bars can
     * reset them.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * isARDialog picks the AR or the OCR message. The dialog's positive button finishes the
     * activity, so the user is never left on an empty screen.
     */
    fun showNotSupportedDialog(isARDialog: Boolean) {
        val message =
            if (isARDialog) getString(R.string.arcore_message_not_support_ar)
            else getString(R.string.arcore_message_not_support_ocr)
        YLMessageDialog.newInstance(
            message,
            getString(android.R.string.ok),
            ""
        ).also { dialog ->
            dialog.setPositiveClickListener(View.OnClickListener {
                this@YLARCoreActivity.finish()
            })
            dialog.show(supportFragmentManager, YLARCoreBaseFragment.DIALOG_TAG_MESSAGE)
        }
    }

    /**
     * Stores transitionUrl under EX_TRANSITION_URL and finishes with RESULT_OK, so the caller
     * receives it with its activity result.
     */
    fun finishActivity(transitionUrl: String) {
        val data = Intent().apply {
            val bundle = Bundle().apply {
                putString(EX_TRANSITION_URL, transitionUrl)
            }
            this.putExtras(bundle)
        }
        this.setResult(RESULT_OK, data)
        this.finish()
    }
}
