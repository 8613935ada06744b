/*
 * Shows one zoomable image picked from the tab link once the view exists. When the link has no
 * fragment, the link itself is loaded as the image. Otherwise the link without its fragment is
 * requested as a photo feed, and the entry whose id equals the fragment supplies the image source.
 * The image view lives only between onCreateView and onDestroyView, and show skips loading outside
 * that span.
 */
package li.yapp.sdk.features.photo.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.functions.Consumer
import li.yapp.sdk.features.photo.data.api.YLPhotoJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLImageViewTouch

/**
 * One image to zoom into: an asset (the link is the image), or the photo that the fragment of a
 * photo feed's link names (the photo's entry id).
 */
class YLPhotoAssetFragment : YLBaseFragment() {

    private var image: YLImageViewTouch? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        YLImageViewTouch(inflater.context).also { image = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        image = null
    }

    override fun reloadData() {
        val uri = Uri.parse(tabbarLink._href)
        val photoId = uri.fragment
        // An empty fragment, as from a link ending in '#', is treated like no fragment.
        if (photoId.isNullOrEmpty()) {
            show(tabbarLink._href)
            return
        }
        // When no entry has that id, nothing is shown and no error appears.
        setRequestObservable(RequestObservable(
            uri.buildUpon().fragment(null).build().toString(),
            YLPhotoJSON::class.java,
            Consumer { json -> json.feed.entry.firstOrNull { it.id == photoId }?.let { show(it.content._src) } },
            Consumer { showReloadDataErrorSnackbar() }
        ))
    }

    private fun show(url: String) {
        image?.let { YLGlideSupport.with(this).fitCenter(url, it) }
    }
}
