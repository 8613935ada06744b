/*
 * Lists all photos of the tab link's feed, one per row at full width. The view is a vertical
 * RecyclerView bound to the grid screen's adapter with one column. reloadData, run once the view
 * is created, requests the feed and replaces the adapter's entries. A failed request shows the
 * reload error snackbar and keeps the rows already shown.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import li.yapp.sdk.features.photo.data.api.YLPhotoJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.view.YLCustomView

/**
 * One photo (an album's photos), each across the screen's width, one below the other.
 */
class YLPhotoDetailFragment : YLBaseFragment() {

    /**
     * One column makes the adapter size each row to the image's own aspect instead of a square.
     */
    private val adapter = YLPhotoFragment.PhotoAdapter(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        YLCustomView.customFragmentView(this, list)
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun reloadData() {
        setRequestObservable(RequestObservable(
            tabbarLink._href,
            YLPhotoJSON::class.java,
            Consumer { json -> adapter.setEntries(json.feed.entry) },
            Consumer { showReloadDataErrorSnackbar() }
        ))
    }
}
