package li.yapp.sdk.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen

/**
 * Google Analytics へ画面遷移とイベントを送信します（Firebase Analytics 経由）。
 * Nothing is sent while the app has no default Firebase app (YLFirebase.setup does not make one in
 * preview or when authentication is on).
 */
object YLGoogleAnalytics {

    fun sendEvent(
        context: Context,
        screen: YLAnalyticsScreen,
        category: String,
        action: String,
        label: String?,
        value: Long?
    ) {
        val analytics = analytics() ?: return
        analytics.logEvent("event", Bundle().apply {
            putString("screen", screen.key)
            putString("category", category)
            putString("action", action)
            // A null label or value is left out of the bundle rather than sent empty.
            label?.let { putString("label", it) }
            value?.let { putLong("value", it) }
        })
    }

    fun sendGAScreenTracking(screen: YLAnalyticsScreen, title: String) {
        val analytics = analytics() ?: return
        analytics.logEvent("screen_view", Bundle().apply {
            putString("screen_name", title)
            putString("screen_class", screen.key)
        })
    }

    /**
     * FirebaseApp.getInstance throws IllegalStateException when there is no default app. That
     * becomes null, so every send is dropped without an error.
     */
    private fun analytics(): FirebaseAnalytics? = try {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
    } catch (e: IllegalStateException) {
        null
    }
}
