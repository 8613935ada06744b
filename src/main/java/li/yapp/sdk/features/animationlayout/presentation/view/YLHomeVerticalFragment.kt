/*
 * Reuses the horizontal fragment's companion helpers with RecyclerView.VERTICAL, so paging, image
 * loading, taps and the timed advance all behave the same and only the scroll axis differs. It
 * keeps its own injected fields because the helpers take them as arguments.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient
import javax.inject.Inject

/**
 * The home tab's slide show moving upwards: the same pages as the horizontal one, one above the
 * other.
 */
@AndroidEntryPoint(Fragment::class)
class YLHomeVerticalFragment : Hilt_YLHomeVerticalFragment() {

    @Inject
    lateinit var client: OkHttpClient

    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    /**
     * Needs the "feed" argument, which YLHomeFragment sets when the animation term is vertical.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        YLHomeHorizontalFragment.createSlideShow(this, RecyclerView.VERTICAL, client, requestCacheObservable)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YLHomeHorizontalFragment.startSlideShow(this, view)
    }
}
