/*
 * Tab screen for a single video. reloadData requests the tab's link as a YLVideoDetailJSON and
 * puts a player fragment for the first entry's first link into video_container. onActivityCreated
 * starts loading only on a fresh start, and the request is handed to YLBaseFragment's
 * setRequestObservable with a success and an error consumer.
 */
package li.yapp.sdk.features.video.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.video.data.api.YLVideoDetailJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable

/**
 * A video tab: loads the tab's video feed and plays its first entry's video in the tab, without
 * starting by itself.
 */
class YLVideoFragment : YLBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After recreation the player fragment restores itself.
        if (savedInstanceState == null) {
            reloadData()
        }
    }

    override fun reloadData() {
        super.reloadData()
        setRequestObservable(RequestObservable(tabbarLink._href, YLVideoDetailJSON::class.java, Consumer { json ->
            val entry = json.feed.entry.firstOrNull() ?: return@Consumer
            // A feed with no entries, or an entry with no link, stops here silently: no player is
            // created and no error snackbar is shown.
            val href = entry.link.firstOrNull()?._href ?: return@Consumer
            // replace rather than add, so a reload swaps out the previous player instead of
            // stacking a second one in the same container.
            childFragmentManager.beginTransaction()
                .replace(R.id.video_container, YLStreamingVideoFragment.newInstance(href, false))
                .commit()
            // activity is null once the fragment is detached; screen tracking is then skipped.
            activity?.let { YLAnalytics.sendScreenTrackingForVideoWindow(it, json.feed.title, json.feed.id) }
        }, Consumer { showReloadDataErrorSnackbar() }))
    }
}
