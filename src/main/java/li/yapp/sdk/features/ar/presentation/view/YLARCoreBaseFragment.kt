/*
 * Manages an ARCore Session for subclasses: it checks permissions, asks for ARCore installation,
 * creates and configures the session, and maps each failure to a user message. Subclasses
 * customise it through open hooks: required permissions and their error text, session features and
 * configuration, reloadData and resumeSession. onCreate requests any missing permissions. Each
 * onResume tries to build the session while none exists, then reloads data once setup has
 * succeeded, then calls resumeSession. Every error dialog finishes the host activity when
 * dismissed with OK.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.annotation.TargetApi
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.dialog.YLMessageDialog

@TargetApi(24)
open class YLARCoreBaseFragment : Fragment() {

    companion object {
        private val TAG = YLARCoreBaseFragment::class.java.simpleName

        const val BUNDLE_REQUEST_URL = "BUNDLE_REQUEST_URL"
        const val DIALOG_TAG_MESSAGE = "MessageDialog"
    }

    /**
     * Null means the session was not created yet, or was dropped after a camera failure; onResume
     * retries creation whenever it is null.
     */
    var arSession: Session? = null

    /**
     * Records that installation was already requested, so requestInstall asks to prompt the user
     * only on the first attempt.
     */
    private var installRequested = false

    open var permissions: List<YLPermissionHelper.Permission> = listOf(YLPermissionHelper.Permission.CAMERA)

    @StringRes
    open var permissionErrorMessageId: Int = R.string.arcore_message_not_found_camera_permission

    /**
     * Null selects the Session(context) constructor; a set selects the one that takes features.
     */
    open fun getSessionFeatures(): Set<Session.Feature>? = null

    open fun getSessionConfiguration(session: Session): Config? = null

    open fun reloadData(): Unit = Unit

    open fun configureSession(): Unit = Unit

    /**
     * Set to true once the creation block in onResume completes without error, and never reset
     * here, so reloadData runs on every later resume.
     */
    var shouldConfigureSession = false

    fun createSession(): Session {
        val features = getSessionFeatures()
        return if (features == null) {
            Session(context)
        } else {
            Session(context, features)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installRequested = false
        activity?.let { activity ->
            if (!YLPermissionHelper.hasPermissions(activity, permissions)) {
                YLPermissionHelper.requestPermissions(this, permissions, true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 10 is handled. On denial, a message dialog appears and its callback
        // finishes the host activity.
        if (requestCode == 10) {
            if (!YLPermissionHelper.isGranted(grantResults)) {
                activity?.let { activity ->
                    YLPermissionHelper.showMessageDialog(activity, childFragmentManager, null, getString(permissionErrorMessageId)) {
                        this@YLARCoreBaseFragment.activity?.finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Leaving this block early still reloads data and resumes the session below
        if (arSession == null) run {
            // Every catch sets exception and messageId together, so both being non-null marks a
            // failure.
            var exception: Exception? = null
            var messageId: Int? = null

            try {
                activity?.let { activity ->
                    if (!YLPermissionHelper.hasPermissions(activity, permissions)) {
                        // Creation is skipped for this resume; arSession stays null, so a later
                        // onResume tries again.
                        return@run
                    }
                }
                val availability = ArCoreApk.getInstance().requestInstall(activity, !installRequested)
                // The install flow takes over the screen, so session creation waits for the next
                // resume, which then passes false as the second argument.
                if (availability == ArCoreApk.InstallStatus.INSTALL_REQUESTED) {
                    installRequested = true
                    return@run
                }
                arSession = createSession().also { session ->
                    session.configure(getSessionConfiguration(session))
                }
            } catch (e: UnavailableArcoreNotInstalledException) {
                exception = e
                messageId = R.string.arcore_message_install_arcore
            } catch (e: UnavailableUserDeclinedInstallationException) {
                exception = e
                messageId = R.string.arcore_message_install_arcore
            } catch (e: UnavailableApkTooOldException) {
                exception = e
                messageId = R.string.arcore_message_update_arcore
            } catch (e: UnavailableSdkTooOldException) {
                exception = e
                messageId = R.string.arcore_message_update_app
            } catch (e: Exception) {
                exception = e
                messageId = R.string.arcore_message_not_support_ar
            }
            if (messageId != null && exception != null) {
                showError(exception, messageId)
            } else {
                shouldConfigureSession = true
            }
        }

        if (shouldConfigureSession) {
            reloadData()
        }

        // resumeSession runs on every resume, even when creation failed or was skipped, so
        // overrides must cope with a null arSession.
        try {
            resumeSession()
        } catch (e: CameraNotAvailableException) {
            showError(e, R.string.arcore_message_can_not_use_camera)
            // Dropping the session makes the next onResume build a fresh one.
            arSession = null
        }
    }

    /**
     * Logs the failure and shows the message in a dialog on the child fragment manager; OK
     * finishes the host activity.
     */
    fun showError(exception: Throwable, @StringRes stringId: Int) {
        Log.e(TAG, getString(stringId), exception)
        val onClickListener = View.OnClickListener {
            activity?.finish()
        }
        val message = getString(stringId)
        val closeText = getString(android.R.string.ok)
        YLMessageDialog.newInstance(
            message,
            closeText
        ).apply {
            this.setPositiveClickListener(onClickListener)
        }.show(childFragmentManager,
            DIALOG_TAG_MESSAGE
        )
    }

    open fun resumeSession(): Unit = Unit
}
