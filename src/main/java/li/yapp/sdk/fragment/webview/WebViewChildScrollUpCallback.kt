/*
 * Reports that the child can still scroll up, which blocks the refresh gesture, whenever the page
 * is scrolled away from its top or swipe refresh is turned off.
 */
package li.yapp.sdk.fragment.webview

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView

class WebViewChildScrollUpCallback(private val webView: YLSwipeRefreshWebView) :
    SwipeRefreshLayout.OnChildScrollUpCallback {

    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        return webView.scrollY != 0 || !webView.enableSwipeRefresh
    }

}
