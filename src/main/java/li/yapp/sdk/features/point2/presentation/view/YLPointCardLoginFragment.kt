/*
 * Shows a web login page and closes its activity with RESULT_OK as soon as the external member ID
 * is updated in the defaults store. A listener joins that store's update listeners when the view
 * is created and leaves when the view is destroyed, so it reacts only while the view exists. The
 * WebView client also refuses to load any URL whose path starts with /pointcard2.
 */
package li.yapp.sdk.features.point2.presentation.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON

class YLPointCardLoginFragment : YLCustomDetailFragment() {
    /**
     * LocalStorageでの値更新時のイベントハンドラ
     * - 会員IDの値を取得・更新するWebページを想定
     */

    private val memberIdListener = object : YLDefaultManager.ValueUpdateListener {
        override fun onValueUpdate(item: YLDefaultManager.Item, value: String?) {
            // Updates to other items are ignored.
            if (item == YLDefaultManager.Item.ExternalMemberId) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This removal pairs with the add in onViewCreated, so the shared store stops calling this
        // fragment once its view is gone.
        YLDefaultManager.getInstance(requireContext()).valueUpdateListeners
            .remove(memberIdListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().let { context ->
            YLDefaultManager.getInstance(context)
                .valueUpdateListeners.add(memberIdListener)
        }
    }

    /**
     * Installs the MyWebViewClient below, so that the pointcard2 paths stay out of the WebView.
     */
    override fun setWebViewClient(webFormAutoCompleteRepository: WebFormAutoCompleteRepository?){
        webView?.webViewClient = MyWebViewClient(this, webFormAutoCompleteRepository, feed)
    }

    /**
     * WebViewClient
     * - pointcard2 のパスは WebView 内で読み込まない
     */
    class MyWebViewClient(fragment :YLPointCardLoginFragment, webFormAutoCompleteRepository: WebFormAutoCompleteRepository?, feed: YLCustomDetailJSON.Feed) : YLCustomDetailFragment.MyWebViewClient(fragment, webFormAutoCompleteRepository, feed) {

        override fun _shouldOverrideUrlLoading(view: WebView, url: Uri?): Boolean {
            // Returning true stops the WebView from loading the URL; other paths, and a null URL
            // or path, fall through to the parent behaviour.
            return if (url != null && url.path != null && url.path != null && url.path!!.startsWith("/pointcard2")) {
                true
            } else super._shouldOverrideUrlLoading(view, url)
        }
    }
}
