/*
 * Builds the home tab as an empty FrameLayout, requests the tab's feed through RequestObservable,
 * and on success places one child fragment in that frame, chosen by the feed's animation term. The
 * feed reaches the child as JSON in its "feed" argument. A child already in the frame, as after
 * recreation, is kept rather than fetched again.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.util.YLGsonUtil

/**
 * The home tab: reads its feed and shows the images the way the feed's animation says, in a
 * horizontal or vertical slide show or a mosaic.
 */
class YLHomeFragment : YLBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.home_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.home_content) == null) {
            reloadData()
        }
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
            tabbarLink._href,
            YLHomeJSON::class.java,
            Consumer { json -> showFeed(json.feed) },
            Consumer { showReloadDataErrorSnackbar() }
        ))
    }

    private fun showFeed(feed: YLHomeJSON.Feed) {
        // An empty entry list leaves the frame empty, as does a response that arrives after the
        // fragment was removed.
        if (!isAdded || feed.entry.isEmpty()) return
        // Any term other than vertical or mosaic, including the empty string getAnimation returns,
        // falls back to horizontal.
        val child: Fragment = when (feed.animation) {
            "vertical" -> YLHomeVerticalFragment()
            "mosaic" -> YLHomeMosaicFragment()
            else -> YLHomeHorizontalFragment()
        }
        child.arguments = Bundle().apply { putString("feed", YLGsonUtil.gson().toJson(feed)) }
        // Allowing state loss lets the replace run even when the response arrives after the state
        // was saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.home_content, child)
            .commitAllowingStateLoss()
    }
}
