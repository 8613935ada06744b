/*
 * Callers build the launch Intent with createVideoIntent, and onCreate reads the URL and autostart
 * flag back to add the player fragment to the layout's container. The title and id extras feed
 * only the screen-tracking event, which is sent when the activity is first created.
 */
package li.yapp.sdk.features.video.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics

/**
 * Plays a video file or HLS stream full screen in a [YLStreamingVideoFragment].
 */
@AndroidEntryPoint
class YLVideoActivity : Hilt_YLVideoActivity() {

    /**
     * Extra keys shared by createVideoIntent and onCreate; both sides must use the same names.
     */
    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_AUTOSTART = "autostart"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_ID = "id"

        @JvmStatic
        fun createVideoIntent(context: Context, url: String, autostart: Boolean, title: String?, id: String?): Intent =
            Intent(context, YLVideoActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_AUTOSTART, autostart)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ID, id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        // After recreation the fragment restores itself, with its play state and position.
        if (savedInstanceState == null) {
            // A missing URL extra becomes an empty string and a missing autostart flag becomes
            // false, so nothing fails at this point.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    YLStreamingVideoFragment.newInstance(
                        intent.getStringExtra(EXTRA_URL) ?: "",
                        intent.getBooleanExtra(EXTRA_AUTOSTART, false)
                    )
                )
                .commit()
            // It sits inside the null check, so rotation or another recreation does not send a
            // second screen view.
            YLAnalytics.sendScreenTrackingForVideoPlay(this, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ID))
        }
    }
}
