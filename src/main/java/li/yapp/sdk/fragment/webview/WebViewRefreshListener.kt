/*
 * Reloads the wrapped web view each time the user completes a pull-to-refresh gesture.
 */
package li.yapp.sdk.fragment.webview

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView

class WebViewRefreshListener(private val webView: YLSwipeRefreshWebView) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        webView.reload()
    }

}
