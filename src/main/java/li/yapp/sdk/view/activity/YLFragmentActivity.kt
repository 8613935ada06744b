/*
 * Base activity that keeps navigation-bar state and shows notification dialogs sent through a
 * local broadcast. The receiver is registered in `onStart` and removed in `onStop`, so broadcasts
 * are handled only while the activity is started. `showNotificationDialog` accepts two intent
 * forms. One carries a JSON "Entry" that is shown at once and reported to analytics. The other
 * carries an "entry_id" that is looked up through the notifier and passed on.
 */
package li.yapp.sdk.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLNavigationBar
import java.util.Date

/**
 * Base activity holding the navigation bar state and showing notification dialogs
 * received through a local broadcast.
 */
abstract class YLFragmentActivity: AppCompatActivity() {
    var hasTabBar = false
    var navigationBar: YLNavigationBar? = null
    var navigationBarBinding: NavigationBarBinding? = null
    /**
     * The setter also pushes the value into the title view. If the binding is still null, only the
     * field is stored.
     */
    var navigationTitle: String? = null
        set(value) {
            field = value
            navigationBarBinding?.titleText?.text = value
        }
    /**
     * Must be assigned before a broadcast arrives with "entry_id" and no "Entry"; otherwise
     * reading it throws `UninitializedPropertyAccessException`.
     */
    lateinit var requestCacheObservable: RequestCacheObservable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasTabBar = false

        // Window features must be requested before any content is set, so subclasses have to call
        // `setContentView` only after this `super.onCreate`.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in `onStop`, so the same receiver instance is registered at
        // most once while started. Senders must use this same action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, IntentFilter(YLFragmentActivity.INTENT_FILTER_NOTIFICATION))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
    }

    fun setNavigationTitleInvisible() {
        this.navigationBarBinding?.titleText?.visibility = View.INVISIBLE
    }

    private val notificationReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showNotificationDialog(intent)
        }
    }

    fun showNotificationDialog(intent: Intent) {
        // An intent carrying "Entry" is shown directly. Any other intent falls through to the
        // lookup by "entry_id".
        if (intent.hasExtra("Entry")) {
            // Parses the "Entry" JSON string into an `Entry` with the shared Gson instance.
            val entry = YLGsonUtil.gson().fromJson<YLNotifyNotificationJSON.Entry>(intent.getStringExtra("Entry"),
                YLNotifyNotificationJSON.Entry::class.java)
            // show the message
            val fragmentActivity: FragmentActivity? = when (this) {
                is YLMainActivity -> this
                else -> null
            }
            // Only a `YLMainActivity` shows the dialog and sends analytics. For every other
            // subclass `fragmentActivity` is null and the parsed entry is ignored.
            fragmentActivity?.let {
                val fragment: DialogFragment = YLNotificationDialogFragment.newInstance(entry)
                val fm = fragmentActivity.supportFragmentManager
                val previous = fm.findFragmentByTag(YLFragmentActivity.NOTIFICATOIN_DIALOG_FRAGMENT_TAG)
                // Any dialog already shown under the same tag is removed first, so at most one
                // notification dialog is tracked under this tag.
                if (previous != null) { // dismiss previous
                    fm.commit {
                        remove(previous)
                    }
                }
                fragment.show(fm, YLFragmentActivity.NOTIFICATOIN_DIALOG_FRAGMENT_TAG)
                // The first category whose scheme starts with the notification-type prefix decides
                // the analytics event. The loop stops there even when its term is neither
                // "geofence" nor "push".
                for (category in entry.category) {
                    if (category._scheme.startsWith("/ns/notification?type")) {
                        when (category._term) {
                            "geofence" -> {
                                // Geofence opens are stamped with the current time, while push
                                // opens use the entry's own `updated` value.
                                YLAnalytics.sendEventGeoPushOpen(fragmentActivity, entry.summary, Date(), entry.id)
                            }
                            "push" -> {
                                YLAnalytics.sendEventPushOpen(fragmentActivity, entry.summary, entry.updated, entry.id)
                            }
                            else -> {
                            }
                        }
                        break
                    }
                }
            }
        }
        else {
            // Without an "entry_id" extra the method returns and nothing happens.
            val entryId = intent.getStringExtra("entry_id") ?: return

            val notifier = EntryPointAccessors.fromApplication(applicationContext, ApplicationEntryPoint::class.java)
                .notifier()
            // The lookup runs in a callback. Only the first entry matching the ID is passed to the
            // notifier, and an empty result does nothing.
            notifier.retrieveNotificationJSON(requestCacheObservable) { json ->
                val entries = json.findByNumber(entryId)
                if (entries.size > 0) {
                    notifier.notifyMessageWithEntry(entries[0], 7, false)
                }
            }
        }
    }

    companion object {
        /**
         * Distinct codes 1 to 4 that are exposed to other code; nothing in this class reads them.
         */
        const val FLAG_RESULT_PREFERENCE: Int = 1
        const val FLAG_RESULT_BARCODE : Int = 2
        const val FLAG_RESULT_FILECHOOSER : Int = 3
        const val FLAG_RESULT_ARCORE_AUGMENTED_IMAGE : Int = 4
        const val FRAGMENT_MANAGER_SKIPPING_BACK_STACK : String = "FRAGMENT_MANAGER_SKIPPING_BACK_STACK"
        const val FRAGMENT_MANAGER_SKIPPING_BACK_STACK_LAST_FRAGMENT: String = "FRAGMENT_MANAGER_SKIPPING_BACK_STACK_LAST_FRAGMENT"
        const val INTENT_FILTER_NOTIFICATION: String = "INTENT_FILTER_NOTIFICATION"
        /**
         * The tag used both to find the previous dialog and to show the new one, so the two must
         * stay the same string.
         */
        const val NOTIFICATOIN_DIALOG_FRAGMENT_TAG = "NotificationDialogFragment"
    }
}
