/*
 * Shows a run of welcome web pages in a WebView, handing the page links in through the fragment
 * arguments as a JSON string that is parsed back lazily. updateWebview loads the first link, or
 * asks the hosting welcome activity for its next screen when the list is empty. The inner web
 * client intercepts "native" scheme navigations. Each one records the current link as loaded,
 * advances the link index and either loads the next page or routes the URI to close, registration,
 * the next screen or the main activity. Other URLs go to the router first and stay in the WebView
 * only when they are http(s) and pass isYappli.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

import com.google.gson.reflect.TypeToken

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLUri

class YLWelcomeWebFragment : YLCustomDetailFragment() {

    companion object {
        /**
         * Stores the links as JSON under "pageLinks", the same key the lazy links property reads
         * back, so the two must stay in sync.
         */
        fun createInstance(links: List<YLLink>): YLWelcomeWebFragment {
            return YLWelcomeWebFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("pageLinks", YLGsonUtil.gson().toJson(links))
                    }
                }
        }
    }

    /**
     * Parsed on first access; requireArguments throws if the fragment has no arguments, as when it
     * was not made through createInstance.
     */
    private val links by lazy {
        val gson = YLGsonUtil.gson()
        gson.fromJson(
            requireArguments().getString("pageLinks"),
            object : TypeToken<List<YLLink>>() {}.type
        ) as List<YLLink>
    }

    /**
     * False when the host is not a YLWelcomeActivity; read once, when MyWebViewClient is
     * constructed.
     */
    private val alreadyMainActivityLaunched by lazy {
        val activity = activity as? YLWelcomeActivity
        activity?.alreadyMainActivityLaunched ?: false
    }

    private val welcomeUseCase = WelcomeUseCase()

    override fun setupWebView(webView: WebView) {
        super.setupWebView(webView)
        // Passes null so that no key listener remains on the WebView after the base setup.
        webView.setOnKeyListener(null)
    }

    override fun updateWebview() {
        if (links.isNotEmpty()) {
            webView?.also { webView ->
                webView.webViewClient = MyWebViewClient()
                val url = links[0]._href
                loadUrl(requireContext(), webView, url, getExtraHeaders(requireContext(), url))
                isAutoReloading = false
            }
            return
        }

        (activity as? YLWelcomeActivity)?.moveNextScreen()
    }

    inner class MyWebViewClient() : BaseWebViewClient(this@YLWelcomeWebFragment, null, alreadyMainActivityLaunched) {

        /**
         * Index into links of the page now shown; each "native" navigation moves it forward by
         * one.
         */
        var linkIndex = 0

        override fun finish() {
            (activity as? YLWelcomeActivity)?.returnToMainActivity()
        }

        override fun overrideUrlLoading(
            context: Context,
            webView: WebView,
            uri: Uri
        ): Boolean {
            val uriStr = uri.toString()
            val uriScheme = uri.scheme
            val uriPath = uri.path
            if (uriScheme == "native") {
                // The guard is needed because repeated native navigations can push linkIndex past
                // the end of the list.
                if (links.size > linkIndex) {
                    welcomeUseCase.addLoadedLink(context, links[linkIndex]._href)
                }
                linkIndex += 1
                val link = if (links.size > linkIndex) {
                    links[linkIndex]
                } else {
                    null
                }
                // Example: with three links and linkIndex now 1, a pathless "native" URI loads
                // links[1]; a URI with a path, or one past the last link, falls through to the
                // router.
                if (uriPath == null && link != null) {
                    webView.loadUrl(
                        link._href,
                        getExtraHeaders(context, link._href)
                    )
                } else {
                    when (YLRouter.getAction(context, uri.toString())) {
                        YLRouter.Action.CLOSE -> finish()
                        YLRouter.Action.REGISTRATION_OK -> {
                            registrationOk(context)
                        }
                        else -> {
                            // With no path this is reached only when no next link remains, so the
                            // host moves to its next screen; a URI with a path is first replayed
                            // as a redirect, then handed to the main activity.
                            if (uri.path.isNullOrEmpty()) {
                                (activity as? YLWelcomeActivity)?.moveNextScreen()
                            } else {
                                if ((uri.path?.length ?: 0) > 0) {
                                    YLRedirectConfig.from(this@YLWelcomeWebFragment)
                                        .fakeEntry(uri.toString())
                                        .redirect()
                                }
                                (activity as? YLWelcomeActivity)?.returnToMainActivity(uri)
                            }
                        }
                    }
                }
                // Native URIs are always consumed, so the WebView never tries to load them itself.
                return true
            } else {
                val isRedirect = YLRouter.redirectToUrl(
                    this@YLWelcomeWebFragment,
                    uri.toString(),
                    false
                )
                val url = YLUri(context, uriStr)
                // Example: an https URL the router did not handle and that passes isYappli is
                // loaded here with extra headers and consumed; any other unhandled URL returns
                // false.
                if (!isRedirect) {
                    if (url.isHttpOrHttps() && url.isYappli()) {
                        webView.loadUrl(uriStr, getExtraHeaders(context, uriStr))
                        return true
                    }
                }
                return isRedirect
            }
        }

        /**
         * No URL counts as an exception for this client.
         */
        override fun isExceptionUrl(url: String): Boolean {
            return false
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            super.onPageFinished(view, url)
            // Each finished page with a URL is reported as an introduction screen view while the
            // fragment is attached.
            url?.let {
                activity?.also { activity ->
                    YLAnalytics.sendScreenTrackingForIntroduction(activity, it)
                }
            }
        }
    }
}
