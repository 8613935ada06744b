/*
 * Shows the feed from the "feed" argument as a paged RecyclerView, one full-size image per entry,
 * and advances it on a timer. The companion's createSlideShow and startSlideShow are shared with
 * the vertical variant, which only changes the orientation. Each image is downloaded off the main
 * thread with the injected OkHttpClient, and taps go through YLRouter with the injected
 * RequestCacheObservable. Both fields are lateinit, so they must be set before onCreateView; the
 * Hilt base does that on attach.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.inject.Inject

/**
 * The home tab's slide show: the feed's images (the "feed" argument) one page each, moving on by
 * themselves every few seconds; a tap opens the image's entry.
 */
@AndroidEntryPoint(Fragment::class)
class YLHomeHorizontalFragment : Hilt_YLHomeHorizontalFragment() {

    @Inject
    lateinit var client: OkHttpClient

    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createSlideShow(this, RecyclerView.HORIZONTAL, client, requestCacheObservable)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startSlideShow(this, view)
    }

    companion object {
        /** How long a page stays before the next one. */
        private const val PAGE_DURATION_MS = 3000L

        /** The slide show of the feed in [fragment]'s arguments, moving in [orientation]. */
        internal fun createSlideShow(
            fragment: Fragment,
            orientation: Int,
            client: OkHttpClient,
            requestCacheObservable: RequestCacheObservable
        ): RecyclerView {
            // Throws if the arguments or the "feed" string are missing; YLHomeFragment sets them
            // before it adds this fragment.
            val feed = YLGsonUtil.gson().fromJson(fragment.requireArguments().getString("feed"), YLHomeJSON.Feed::class.java)
            val list = RecyclerView(fragment.requireContext())
            list.layoutManager = LinearLayoutManager(fragment.requireContext(), orientation, false)
            list.adapter = PageAdapter(fragment, feed.entry, client, requestCacheObservable)
            // The snap helper makes each fling or scroll come to rest on a single page, giving the
            // list its pager behaviour.
            PagerSnapHelper().attachToRecyclerView(list)
            return list
        }

        /** Moves the slide show in [view] on to the next page every few seconds while it is shown. */
        internal fun startSlideShow(fragment: Fragment, view: View) {
            val list = view as RecyclerView
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // The count is read once, when the loop starts; a feed of zero or one entry never
                // scrolls.
                val count = list.adapter?.itemCount ?: 0
                var page = 0
                // The loop ends when the view lifecycle's scope is cancelled, which also
                // interrupts the pending delay.
                while (isActive && count > 1) {
                    delay(PAGE_DURATION_MS)
                    // Wraps round to the first page: with 3 entries the targets go 1, 2, 0, 1, and
                    // so on, so after the last page the list scrolls back to the start.
                    page = (page + 1) % count
                    list.smoothScrollToPosition(page)
                }
            }
        }
    }

    private class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private class PageAdapter(
        private val fragment: Fragment,
        private val entries: List<YLHomeJSON.Entry>,
        private val client: OkHttpClient,
        private val requestCacheObservable: RequestCacheObservable
    ) : RecyclerView.Adapter<PageHolder>() {

        override fun getItemCount(): Int = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val image = ImageView(parent.context)
            // Each page fills the whole list, so exactly one page shows at a time in either
            // orientation.
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return PageHolder(image)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val entry = entries[position]
            // Clearing first stops a recycled holder from showing the previous entry's image while
            // the new one loads.
            holder.image.setImageDrawable(null)
            // The tag records which source this holder now shows. If a holder is bound to entry A
            // and rebound to entry B before A's download ends, A's bitmap fails the check below
            // and is dropped.
            holder.image.tag = entry.content._src
            // Tied to the view lifecycle, so a download still pending when the view is destroyed
            // is never applied.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                val bitmap = loadBitmap(entry.content._src)
                // A failed load gives null, which leaves the page blank.
                if (holder.image.tag == entry.content._src) holder.image.setImageBitmap(bitmap)
            }
            holder.image.setOnClickListener {
                // Entries without a link ignore taps.
                if (entry.urlLink.isNullOrEmpty()) return@setOnClickListener
                // A fragment no longer attached to an activity ignores taps.
                val activity = fragment.activity ?: return@setOnClickListener
                val result = YLRouter.redirectToActivity(activity, requestCacheObservable, entry)
                // Only an error result needs handling here; its message is resolved with the
                // activity and shown in a snackbar anchored on the tapped image.
                if (result is YLRouterRedirectResult.Error) {
                    activity.makeSnackbar(it, result.errorMessage.get(activity)).show()
                }
            }
        }

        /**
         * A bad URL, a network error or undecodable data all yield null instead of throwing, and
         * use closes the response whether or not decoding succeeds.
         */
        private suspend fun loadBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
            runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.byteStream()?.let(BitmapFactory::decodeStream)
                }
            }.getOrNull()
        }
    }
}
