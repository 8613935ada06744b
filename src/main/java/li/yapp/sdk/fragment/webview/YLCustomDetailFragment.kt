/*
 * Shows web content for a tab in an Android WebView, loading either the tab link directly or the
 * first link of a JSON feed fetched from it. updateWebview chooses between fetching, loading and
 * reloading. loadUrl adds analytics query parameters, registers the JavaScript bridges and picks
 * request headers by host. MyWebViewClient then routes each navigation, and after each page it
 * injects styling, saved form values and an XHR header script, then sends screen tracking.
 * MyWebChromeClient and MyDownloadListener handle file choosing, progress and downloads, and
 * report back to the fragment through uploadCallback, cameraUri, the pending download fields and
 * the permission request codes.
 */
package li.yapp.sdk.fragment.webview

import android.accounts.AccountManager
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.core.domain.entity.WebFormAutoCompleteSetting
import li.yapp.sdk.features.legal.presentation.YLLegalDetailFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLContactDetailFragment
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.YLBrightness
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.model.gson.javascriptinterface.SMCUserAttributes
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLOmni7
import li.yapp.sdk.support.YLTangerine
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLSwipeRefreshWebView
import li.yapp.sdk.view.dialog.YLMessageDialog

import okhttp3.OkHttpClient

import org.apache.commons.text.StringEscapeUtils

/**
 * Web表示用Fragment
 */
open class  YLCustomDetailFragment : YLBaseFragment(), YLFileChooserCallbackSetter {

    companion object {
        val logTag = YLCustomDetailFragment::class.java.simpleName

        /**
         * Request codes passed to YLPermissionHelper.requestPermissions and matched in
         * onRequestPermissionsResult: the download code resumes a deferred download, and the
         * upload code only shows a message, since the file chooser has already returned.
         */
        const val TYPE_WEBVIEW_DOWNLOAD = 102
        const val TYPE_WEBVIEW_UPLOAD = 105

        /**
         * Builds the device identification headers. X-UDID and the fixed X-UDID-VERSION value 3
         * are always present, while X-UDID-OLD, X-ADID and X-IDFA are added only when their values
         * are non-empty. loadUrl and overrideUrlLoading send this map only to hosts they classify
         * as the platform's own.
         */
        @JvmStatic
        fun getExtraHeaders(context: Context, url: String?): Map<String, String> {
            val headers = HashMap<String, String>()
            val manager = YLDefaultManager.getInstance(context)
            headers.put("X-UDID", manager.udid)
            // A null or empty old ID leaves X-UDID-OLD out of the map entirely rather than sending
            // an empty header.
            manager.getOldUDID()?.let { if (it.isNotEmpty()) { headers.put("X-UDID-OLD", it) } }
            headers.put("X-UDID-VERSION", "3")
            val advertisingID = manager.getADID(manager.sku)
            if (advertisingID.length > 0) {
                headers.put("X-ADID", advertisingID)
            }
            // IDFA情報を追加
            val idfa = YLAdIDManager.getInstance().fromCache
            if (!idfa.isNullOrEmpty()) {
                headers.put("X-IDFA", idfa)
            }
            return headers
        }

        fun needsYappliAnalytics(fragment: Fragment, url: String?): Boolean {
            // 問い合わせ画面・規約詳細画面は計測対象外
            if(fragment is YLContactDetailFragment) {
                return false
            } else if(fragment is YLLegalDetailFragment) {
                return false
            }

            // フォーム・ログインのテンプレート(/api/content/form, /api/content/login)は計測対象外
            if (url != null) {
                // Opaque URIs such as mailto: have a null path, so they skip the path check and
                // count as tracked.
                val parsedUrl = Uri.parse(url)
                val path = parsedUrl.path
                if (path != null &&
                    (path.contains("/api/content/form") || path.contains("/api/content/login"))) {
                    return false
                }
            }

            return true
        }

        /**
         * Registers MyAndroidInterface as "androidInterface", recording url as the page its host
         * checks compare against, and adds the YLOmni7 interface when one exists. Callers run this
         * before each load or reload, so the bridge always carries the URL being navigated to.
         * WebView exposes newly added objects to pages loaded after the call, and re-adding the
         * same name replaces the earlier object.
         */
        @SuppressLint("JavascriptInterface")
        fun setAndroidInterface(context: Context, webView: WebView, url: String?, webFormAutoCompleteUseCase: WebFormAutoCompleteRepository?) {
            webView.addJavascriptInterface(MyAndroidInterface(context, url, webView, webFormAutoCompleteUseCase), "androidInterface")
            val webViewJavascriptInterface = YLOmni7.getWebViewJavascriptInterface(webView)
            if (webViewJavascriptInterface != null) {
                webView.addJavascriptInterface(webViewJavascriptInterface.obj, webViewJavascriptInterface.interfaceName)
            }
        }

        /**
         * The feed maps a host to the header names allowed for it, and the values come from what
         * setHTTPHeaderField stored for that host. A name is sent only when it is both allowed and
         * stored. For example, if the feed allows {"shop.test": ["X-Token","X-Lang"]} and the
         * stored value is {"X-Token":"abc","Other":"z"}, the result is {"X-Token":"abc"}. A host
         * missing from the feed yields an empty map.
         */
        private fun getOverridableHttpHeaders(context: Context,  url: String, overridableHttpHeaderField: Map<String, List<String>>): Map<String, String> {
            val host = Uri.parse(url).host
            val headers = overridableHttpHeaderField[host] ?: listOf()
            val configMap = HashMap<String, String>()
            if(headers.isNotEmpty()) {
                val map = getHttpHeaderFieldFromPreferences(context, host)
                headers.forEach {key ->
                    val value = map[key]
                    if(value != null) {
                        configMap[key] = value
                    }
                }
            }
            return configMap
        }

        /**
         * Reads the JSON object saved under the host key in the private preferences file,
         * returning an empty map when nothing is stored.
         */
        private fun getHttpHeaderFieldFromPreferences(context: Context, host: String?): Map<String, String> {
            val httpHeaderFieldJson = context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE)
                .getString(host, null) ?: return mapOf()
            val type = object : TypeToken<Map<String, String>>() {
            }.type
            return YLGsonUtil.gson().fromJson(httpHeaderFieldJson, type)
        }

        /**
         * Parses the JSON only to check that it is a non-empty string map, then stores the raw
         * string, replacing any earlier value for the host. An empty object or a JSON null leaves
         * the previous value in place. Malformed JSON makes Gson throw before anything is written.
         */
        private fun setHttpHeaderFieldToPreferences(context: Context, host: String, json: String) {
            val type = object : TypeToken<Map<String, String>>() {
            }.type
            val map = YLGsonUtil.gson().fromJson<Map<String, String>>(json, type)
            if(map != null && map.isNotEmpty()) {
                context.getSharedPreferences("custom_detail_fragment_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putString(host, json)
                    .apply()
            }
        }

        /**
         * Fragments flagged in their arguments as living inside a scroll menu send nothing.
         * requireArguments throws if the fragment has no arguments at all. A detached fragment
         * without an activity also sends nothing.
         */
        private fun sendScreenTrackingForCustom1(fragment: Fragment, title: String?, id: String?, screenName: String?, url: String?) {
            // スクロールメニュー内のFragmentではScreen Trackingを送信しない
            if (fragment.requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                return
            }
            fragment.activity?.let { activity ->
                YLAnalytics.sendScreenTrackingForCustom1(
                    activity,
                    title,
                    id,
                    screenName,
                    url,
                    needsYappliAnalytics(fragment, url)
                )
            }
        }

        /**
         * Same guards as the Custom1 variant. This form is used when neither a title nor an ID is
         * known for the page, so only the URL is reported.
         */
        private fun sendScreenTrackingForCustom2(fragment: Fragment, url: String?) {
            // スクロールメニュー内のFragmentではScreen Trackingを送信しない
            if (fragment.requireArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                return
            }
            fragment.activity?.let { activity ->
                YLAnalytics.sendScreenTrackingForCustom2(
                    activity,
                    url,
                    needsYappliAnalytics(fragment, url)
                )
            }
        }
    }

    /**
     * Created in setupWebView and kept on the fragment so onRequestPermissionsResult can resume a
     * download that was waiting for storage permission.
     */
    var downloadListener: MyDownloadListener? = null
    private var autoCompleteRepository: WebFormAutoCompleteRepository? = null
    /**
     * Set from the JSON response in updateWebview and read by loadUrl, overrideUrlLoading and
     * shouldInterceptRequest for header and autofill rules. It stays null until a feed loads, and
     * also when the tab link is not JSON.
     */
    @JvmField var feed: YLCustomDetailJSON.Feed? = null
    /**
     * Returned as-is by onCreateView when coming back from a PDF or when auto-reload is off, so
     * the existing WebView and its history survive the view being recreated.
     */
    var cachedView: View? = null
    /**
     * onActivityResult後のonResumeで再読み込みしないためのフラグ
     */
    private var ignoreNextResume: Boolean = false
    /** カメラの画像Uri */
    private var cameraUri: Uri? = null
    /** ファイル選択結果のコールバック */
    private var uploadCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Set by MyDownloadListener after it swaps in the PDF fragment. onCreateView reads it to reuse
     * the cached view, and onResume consumes it to skip the reload once.
     */
    private var pdfFragmentCalled = false

    /**
     * Becomes null in onDestroy, so every method reaches the WebView through a null check.
     */
    @JvmField var webView: YLSwipeRefreshWebView? = null

    /**
     * The most recent progress animator, which startProgress cancels so a running animation cannot
     * carry a new page's bar past the reset.
     */
    var progressAnimation: ObjectAnimator? = null
    /**
     * Borrowed from YLMainActivity, and only when the fragment is exactly this class. In every
     * other case it stays null and all progress methods do nothing.
     */
    private var progressBar: ProgressBar? = null
    private var swipeLayout: SwipeRefreshLayout? = null

    /** 自動更新フラグ */
    @JvmField var isAutoReloading: Boolean = true
    /** 履歴の戻りを許可するフラグ */
    var canGoBack: Boolean = true

    /**
     * Showing happens only while a load is in progress, which means progress from 1 to 99. A bar
     * at 0 or 100 keeps its current visibility, so a finished page is not shown again when the
     * user pages back to it. Hiding is unconditional.
     */
    fun updateProgressVisibility(isVisible: Boolean) {
        val progress = progressBar ?: return
        if (isVisible) {
            val p = progress.progress
            if (1 <= p && p < 100) {
                progress.visibility = View.VISIBLE
            }
        } else {
            progress.visibility = View.GONE
        }
    }

    private fun handleFakeCustom(context: Context, view: WebView, url: String): Boolean {
        val uri = YLUri(context, url)
        if (uri.isApiHost && uri.httpUrl.encodedPath.startsWith("/api/tab/custom")) {
            val targetUrl = uri.httpUrl.queryParameter("url")
            if (targetUrl != null && targetUrl.isNotEmpty()) {
                loadUrl(context, view, targetUrl, getExtraHeaders(context, targetUrl))
                return true
            }
        }
        return false
    }

    /**
     * Called after each page finishes to stop the pull-to-refresh spinner, and only when the
     * layout is enabled and currently refreshing.
     */
    private fun resetRefreshing() {
        val swipe = swipeLayout
        if (swipe != null && swipe.isEnabled && swipe.isRefreshing) {
            swipe.isRefreshing = false
        }
    }

    /**
     * Applies only to this exact class, not to subclasses. The colour comes from the app config
     * key, and Color.parseColor throws on a malformed value. Pull-to-refresh is enabled only here,
     * so it stays off, as onCreateView set it, when no colour is configured.
     */
    private fun setProgressFilterColor() {
        if (javaClass == YLCustomDetailFragment::class.java) {
            val app = requireActivity().application as YLApplication
            val hex = app.getConfig("navigationbar-back-item-title-color")
            if (hex != null && 0 < hex.length) {
                val color = Color.parseColor(hex)
                progressBar?.progressDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                swipeLayout?.isEnabled = true
            }
        }
    }

    /**
     * Holds the navigation, error-page and script-injection logic shared by the WebView clients,
     * and leaves exception links and the finish action to subclasses. needsUdidInjection is armed
     * at page start and spent at the first finish. lastUrl remembers the last finished page so
     * POST requests can be matched to it. errorPage decides which bundled error URL is loaded.
     */
    abstract class BaseWebViewClient(
        val fragment: YLBaseFragment,
        val autoCompleteRepository: WebFormAutoCompleteRepository?,
        errorPageHasCloseButton: Boolean) : WebViewClient() {
        /**
         * Makes the XHR header script run once per onPageStarted, even if onPageFinished is
         * reported more than once for the same load.
         */
        private var needsUdidInjection = false

        /**
         * Written on page finish and read from shouldInterceptRequest, which WebView calls off the
         * UI thread, to identify the page that issued a POST.
         */
        private var lastUrl = ""

        private var errorPage = YappliErrorPage(errorPageHasCloseButton)

        /**
         * Shorthand for clients whose error page has no close button.
         */
        constructor(
            fragment: YLBaseFragment,
            webFormAutoCompleteUseCase: WebFormAutoCompleteRepository?): this(fragment, webFormAutoCompleteUseCase, false)

        abstract fun isExceptionUrl(url: String): Boolean

        /**
         * Both shouldOverrideUrlLoading overloads funnel into this method. It returns true,
         * cancelling the navigation, when the view has no context or the URI is null. Exception
         * URLs are handed to an external app through ACTION_VIEW, and if no app can handle them,
         * handling continues here. The result is then overrideUrlLoading's decision, where false
         * lets the WebView load the URL itself.
         */
        open fun _shouldOverrideUrlLoading(view: WebView, uri: Uri?): Boolean {
            var processed = true
            val context = view.context ?: return processed
            uri?.let {
                val url = uri.toString()
                if (isExceptionUrl(url)) {
                    val req = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    var launched = false
                    try {
                        context.startActivity(req)
                        launched = true
                    } catch (e: ActivityNotFoundException) {
                        // 対応するアプリがない場合は通常の処理を続ける
                    }

                    if (launched) {
                        return true
                    }
                }
                // JavaScriptインターフェースを登録する
                setAndroidInterface(context, view, url, autoCompleteRepository)
                YLAppsFlyer.sendWebViewEvent(context, url)
                processed = overrideUrlLoading(context, view, it)
            }
            return processed
        }

        abstract fun finish()

        private fun showErrorPageIfNeeded(webView: WebView, requestUri: Uri) {
            val context = webView.context ?: return
            val uri = YLUri.from(context, requestUri)
            if (!uri.isHttpOrHttps) {
                // if オーバーライドしていれば return
                if(overrideUrlLoading(context, webView, requestUri)) {
                    return
                }
            }
            val showErrorPage = requestUri.toString() == webView.url
                && YLUri.from(webView.context, requestUri).run {
                isHttpOrHttps && isYappli
            }

            if (showErrorPage) {
                webView.loadUrl(errorPage.url())
            }
        }

        /**
         * WebFormに記録されている資格情報を自動入力するための処理
         *
         * loadUrl("javascript: ...") で資格情報をWebViewに挿入する.
         */
        fun autoCompleteCredentials(webview: WebView, contributors: List<YLContributor>, url: String): Boolean {
            // Autofill needs a repository, a saved setting for url, and at least one contributor.
            // The first contributor whose uri matches url, by YLUri's origin-and-path check or by
            // prefix, supplies a comma-separated list of URL-encoded input names. Each name that
            // has a non-empty saved value gets a script setting the input with that name. The
            // result is true as soon as a contributor matches, even if no field was filled.
            val autoCompleteSettingRepository = autoCompleteRepository ?: return false
            val context = webview.context
            val setting = autoCompleteSettingRepository.loadSettingForUrl(url)
            if (setting == null) {
                return false
            } else if(contributors.isEmpty()) {
                return false
            }

            for (contributor in contributors) {
                val uri = contributor.uri
                val uriHelper = YLUri.from(context, Uri.parse(uri))
                if (uri.isNotEmpty() && (uriHelper.isSameOriginAndPathOnAccountType(url) || url.startsWith(uri))) {
                    // For example, a name of "user%5Bid%5D,pass" gives the keys "user[id]" and
                    // "pass".
                    val keys: List<String> = contributor.name.split(",").map { URLDecoder.decode(it, Charsets.UTF_8.name()) }
                    for (key in keys) {
                        try {
                            val field = setting.fields.firstOrNull { it.itemKey == key }
                            val value = field?.value ?: continue
                            if (value.isEmpty()) continue
                            // The key is HTML-escaped and has its quotes backslashed, then both
                            // key and value are Base64-encoded so the script literals hold only
                            // Base64 text, which atob reverses. Plus signs become %20 because
                            // decodeURIComponent does not turn + into a space: "a b" encodes to
                            // "a+b", becomes "a%20b", and decodes back to "a b".
                            val escapedKey = StringEscapeUtils.escapeHtml4(key).replace(Regex("\""), "\\\\\"").toByteArray().let { Base64.encodeToString(it, Base64.DEFAULT) }
                            val escapedValue = URLEncoder.encode(value, "UTF-8").replace(Regex("\\+"),"%20").toByteArray().let { Base64.encodeToString(it, Base64.DEFAULT) }
                            if (escapedKey.isEmpty() || escapedValue.isEmpty()) continue
                            val js = """javascript:(function(){
            var key = atob('$escapedKey');
            var data = decodeURIComponent(atob('$escapedValue'));
            var el = document.querySelector('input[name="'+key+'"]');
            if(el) {
              el.value = data;
            }
            })();
"""
                            webview.loadUrl(js)
                        } catch (e: UnsupportedEncodingException) {
                            Log.e(logTag, "[autoCompleteCredentials][escapedKey] e.message=${e.message}", e)
                        }
                    }
                    return true
                }
            }
            return false
        }

        /**
         * Routes by YLRouter action; the ordinal meanings are noted below. Any other URL is first
         * offered to YLRouter.redirectToUrl for in-app handling. If it was not redirected and is
         * http(s), an isYappli URL is reloaded with the device headers. Any other host is reloaded
         * with stored overridable headers when the fragment's feed configures some. A true return
         * means the load was issued here, and false lets WebView proceed.
         */
        open fun overrideUrlLoading(context: Context, webView: WebView, uri: Uri): Boolean {
            val url = uri.toString()
            // アクションの序数: 2 = 終了, 3 = 登録完了
            return when(YLRouter.getAction(context, url).ordinal) {
                3 -> {
                    registrationOk(context)
                    true
                }

                2 -> {
                    finish()
                    true
                }

                else -> {
                    // リダイレクト処理済みかどうか
                    val isSuppressRedirect = YLRouter.redirectToUrl(fragment, url, false)

                    val u = YLUri(context, url)
                    if(!isSuppressRedirect && u.isHttpOrHttps) {
                        if(u.isYappli) {
                            webView.loadUrl(url, getExtraHeaders(context, url))
                            return true
                        } else if(!u.isYappli) {
                            val fragment = fragment
                            if(fragment is YLCustomDetailFragment) {
                                // Reaching this line implies isSuppressRedirect is false, so a
                                // fragment without header configuration lets WebView load the URL
                                // normally.
                                val feedURLHeader = fragment.feed?.overridableHttpHeaderField ?: return isSuppressRedirect
                                val headers = YLCustomDetailFragment.getOverridableHttpHeaders(context, url, feedURLHeader)
                                if (headers.isNotEmpty()) {
                                    webView.loadUrl(url, headers)
                                    return true
                                }
                            }
                        }
                    }
                    return isSuppressRedirect
                }
            }
        }

        /**
         * Marks the device as registered in YLDefaultManager. It is open so other clients can
         * react differently to the registration action.
         */
        open fun registrationOk(context: Context) {
            val manager = YLDefaultManager.getInstance(context)
            manager.setRegistered()
        }

        /**
         * Only main-frame failures are considered here, so a broken image or script never replaces
         * the page.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if(request.isForMainFrame) {
                showErrorPageIfNeeded(view, request.url)
            }
        }

        /**
         * Not filtered by frame, but showErrorPageIfNeeded compares the failed URL with the page
         * URL, so a subresource with a different URL is skipped there.
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            showErrorPageIfNeeded(view, request.url)
        }

        /**
         * Preview builds ask the user: OK proceeds past the certificate problem, and Cancel
         * refuses it and shows the error details. Other builds refuse a failing subresource,
         * detected by its URL differing from the page URL, and replace a failing main page with
         * the bundled error page.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val activity = fragment.requireActivity()
            val isForLog = (activity.application as YLApplication).isPreview
            // メインフレーム以外のリソースでのSSLエラーかどうか
            val isPartial = view.url != error.url
            val messageId = if (isPartial) R.string.webview_message_partial_ssl_error else R.string.webview_message_ssl_error
            if (isForLog) {
                val errorDialog = YLMessageDialog.newInstance(
                    fragment.getString(messageId),
                    fragment.getString(android.R.string.ok),
                    fragment.getString(android.R.string.cancel)
                ).apply {
                    setPositiveClickListener {
                        handler.proceed()
                    }
                    setNegativeClickListener {
                        handler.cancel()
                        showSslErrorDetailDialog(error)
                    }
                    // The dialog cannot be dismissed without a button, so the handler receives
                    // either proceed or cancel.
                    isCancelable = false
                }
                errorDialog.show(fragment.childFragmentManager, "SSLErrorDialog")
            } else if (isPartial) {
                handler.cancel()
            } else {
                view.loadUrl(errorPage.url())
            }
        }

        /**
         * API 24 and later deliver a WebResourceRequest. Both overloads share
         * _shouldOverrideUrlLoading, so behaviour does not depend on the Android version.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return _shouldOverrideUrlLoading(view, request.url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return _shouldOverrideUrlLoading(view, Uri.parse(url))
        }

        /**
         * Only observes requests and returns the default result in every case, so loading is never
         * altered. For POST requests from a YLCustomDetailFragment whose feed has contributors,
         * the first contributor matching the page that posted is handed to ShouldInterceptRunnable
         * on the fragment's WebView to refill the saved fields.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            if (autoCompleteRepository == null) return super.shouldInterceptRequest(view, request)
            val fragment = fragment
            // autofillを使うのはYLCustomDetailFragmentのみ
            if (fragment !is YLCustomDetailFragment) return super.shouldInterceptRequest(view, request)
            if (request.method != "POST") return super.shouldInterceptRequest(view, request)
            val feed = fragment.feed ?: return super.shouldInterceptRequest(view, request)
            if (feed.contributor.size <= 0) return super.shouldInterceptRequest(view, request)
            val context = fragment.context

            // Snapshot of the page URL, so the matching below and the posted runnable use one
            // value even if another page finishes meanwhile.
            val b = lastUrl

            for (contributor in feed.contributor) {
                val uri = contributor.uri
                val uriHelper = YLUri.from(context, Uri.parse(uri))
                if (uri.isNotEmpty() && (uriHelper.isSameOriginAndPathOnAccountType(b) || b.startsWith(uri))) {
                    // 自動入力はWebViewのUIスレッドで実行する
                    val webView = fragment.webView
                    webView?.post(ShouldInterceptRunnable(this, contributor, view, b))
                    break
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Arms the one-time header script injection for this load and restarts the fragment's
         * progress bar.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            needsUdidInjection = true

            (fragment as? YLCustomDetailFragment)?.startProgress()
        }

        /**
         * load完了後にUDIDを設定する.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // The finished URL is recorded before anything else so later POST matching sees it.
            // CookieManager.flush writes cookies the page set to persistent storage. The header
            // script is injected at most once per started load.
            super.onPageFinished(view, url)
            lastUrl = url ?: ""
            CookieManager.getInstance().flush()
            if (needsUdidInjection) {
                needsUdidInjection = false
                if (view != null) {
                    setUdidForJs(view)
                }
            }
        }

        /**
         * X-UDID をXHRリクエストに割り込ませる
         *
         * @param webview UDIDを設定するWebView
         */
        fun setUdidForJs(webview: WebView) {
            // Wraps XMLHttpRequest.open to remember each request's hostname, using an anchor
            // element so relative URLs resolve against the page. It also wraps send to add X-UDID,
            // X-UDID-VERSION and, when known, X-UDID-OLD only for hosts ending in the listed
            // domains. Requests to other hosts pass through unchanged.
            val context = webview.context ?: return

            val manager = YLDefaultManager.getInstance(context)
            val udid = manager.udid
            val oldUDID = manager.getOldUDID()

            val buffer = StringBuffer()
            buffer.append(
                "javascript:(function() {\n"
                + "    var open = XMLHttpRequest.prototype.open;\n"
                + "    XMLHttpRequest.prototype.open = function(method, url) {\n"
                + "        var a = document.createElement('a');\n"
                + "        a.href = url;\n"
                + "        this.hostname = a.hostname;\n"
                + "        return open.apply(this, arguments)\n"
                + "    };\n"
                + "    var send = XMLHttpRequest.prototype.send;\n"
                + "    XMLHttpRequest.prototype.send = function() {\n"
                + "        if (this.hostname.endsWith('platform.example')"
                + " || this.hostname.endsWith('webapp.example')"
                + " || this.hostname.endsWith('service.example')) { \n")
            // A null old ID omits this header line from the script.
            oldUDID?.let { buffer.append("            this.setRequestHeader('X-UDID-OLD', '$it');\n") }

            buffer.append("            this.setRequestHeader('X-UDID', '$udid');\n"
                + "            this.setRequestHeader('X-UDID-VERSION', '3');\n"
                + "        }\n"
                + "        return send.apply(this, arguments);\n"
                + "    };\n"
                + "})();")
            webview.loadUrl(buffer.toString())
        }

        /**
         * エラーページ取得
         */
        fun getErrorPage(): YappliErrorPage {
            return errorPage
        }

        /**
         * エラーページ設定
         */
        fun setErrorPage(page: YappliErrorPage) {
            // Replaces the page used by both showErrorPageIfNeeded and the SSL error handler, for
            // example with one that shows a close button.
            errorPage = page
        }

        /**
         * SSLエラーディテール時のダイアログ表示
         * @param e sslError
         */
        fun showSslErrorDetailDialog(e: SslError) {
            // The message embeds SslError.toString(), and the single copy button puts that same
            // text on the clipboard. The empty negative label leaves only the copy button as a way
            // out.
            val messageId = R.string.webview_message_ssl_error_detail_message
            val positiveText = R.string.common_text_copy

            val errorDialog = YLMessageDialog.newInstance(
                fragment.getString(messageId, e.toString()),
                fragment.getString(positiveText),
                ""
            ).apply {
                setPositiveClickListener {
                    // エラー詳細をクリップボードにコピーする
                    val clipboard = this@BaseWebViewClient.fragment.requireContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("SSLError", e.toString()))
                }
                isCancelable = false
            }
            errorDialog.show(fragment.childFragmentManager, "SSLErrorDialog")
        }

        companion object
    }

    /**
     * The client installed by setWebViewClient. It keeps the feed reference it was built with, so
     * updateWebview installs a fresh client after each feed change. The tab entry is read from the
     * fragment once, at construction.
     */
    open class MyWebViewClient(
        fragment: YLBaseFragment,
        webFormAutoCompleteUseCase: WebFormAutoCompleteRepository?,
        private var feed: YLCustomDetailJSON.Feed?
    ) : BaseWebViewClient(fragment, webFormAutoCompleteUseCase) {
        private var entry: YLTabbarJSON.Entry? = fragment.tabbarEntry

        fun getFeed(): YLCustomDetailJSON.Feed? {
            return feed
        }

        fun getEntry(): YLTabbarJSON.Entry? {
            return entry
        }

        fun setFeed(feed: YLCustomDetailJSON.Feed?) {
            this.feed = feed
        }

        fun setEntry(entry: YLTabbarJSON.Entry?) {
            this.entry = entry
        }

        /**
         * Inside the main activity, or when detached, the finish action reloads the fragment's
         * content. In any other activity it closes that activity.
         */
        override fun finish() {
            val activity = fragment.activity
            if (activity == null || activity is YLMainActivity) {
                fragment.reloadData()
            } else {
                activity.finish()
            }
        }

        override fun isExceptionUrl(url: String): Boolean {
            val feed = feed
            if (feed != null) {
                val exceptionLink = feed.exceptionLink
                if (exceptionLink != null) {
                    for (data in exceptionLink) {
                        if (url.startsWith(data._href)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Order matters. super records lastUrl and injects the header script, then the dialog and
         * spinner are cleared, then autofill importance is set, then feed styling and saved
         * credentials are injected. Screen tracking is sent last, only with a tab entry and only
         * when the page is not the error page.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val fragment = fragment
            fragment.hideProgressDialog()
            (fragment as? YLCustomDetailFragment)?.resetRefreshing()

            if (view == null) return
            val context = view.context ?: return

            // 自社ドメインのページは自動入力の対象外にする
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, isYappli pages are excluded from system autofill and others
                // use the default. Preview builds leave the setting untouched.
                val app = fragment.activity?.application as? YLApplication
                // プレビューモードの場合は設定しない
                if (app?.isPreview != true) {
                    val uriHelper = YLUri.from(context, url)
                    view.importantForAutofill = if (uriHelper.isYappli) {
                        View.IMPORTANT_FOR_AUTOFILL_NO
                    } else{
                        View.IMPORTANT_FOR_AUTOFILL_AUTO
                    }
                }
            }

            val localFeed = feed

            if (localFeed != null) {
                // Paints the html element white only when it has no inline background-color. Only
                // the inline style is read, so stylesheet colours do not count.
                view.loadUrl("javascript:(function(){if(!document.getElementsByTagName('html')[0].style['background-color']){document.getElementsByTagName('html')[0].style['background-color']='#fff'}})()")
                for (entry in localFeed.entry) {
                    val content = entry.content
                    val title = entry.title
                    val pattern = Pattern.compile(title.replace("*", "\\S"))
                    val matcher = pattern.matcher(url)
                    if (matcher.find()) {
                        // Appends the entry's CSS text as a new style element in the document
                        // head.
                        view.loadUrl("javascript:(function(){var a=document.createElement('style');a.appendChild(document.createTextNode('$content'));document.getElementsByTagName('head')[0].appendChild(a);})()")
                    }
                }
                autoCompleteCredentials(view, localFeed.contributor, url ?: "")
            }

            // Without a tab entry nothing is tracked, even when the feed has a title.
            entry ?: return

            if (!view.url.orEmpty().let { YappliErrorPage.isErrorPage(it) }) {
                // Prefers a non-empty feed title over the entry title, and the feed ID over the
                // entry ID. Only when both end up null is the URL-only Custom2 event sent.
                val localTitle = feed?.title?.takeIf { it.isNotEmpty() }
                    ?: entry?.title
                val id = feed?.id ?: entry?.id

                if (localTitle == null && id == null) {
                    // タイトルもIDも指定されていない場合
                    sendScreenTrackingForCustom2(fragment, view.url)
                } else {
                    sendScreenTrackingForCustom1(fragment, localTitle, id, localTitle, view.url)
                }
            }
        }
    }

    /**
     * Attached only to the final animation at 100%. It hides the bar when that animation ends, and
     * Animator.cancel also triggers onAnimationEnd.
     */
    private class ProgressAnimationListener constructor(private val target: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            target.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * A pull reloads whatever page the WebView currently shows, not the tab's original URL.
     */
    private class SwipeRefreshListener constructor(private val webView: WebView) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            webView.reload()
        }
    }

    /**
     * Reports the WebView as scrollable upward whenever it is scrolled down at all, so a pull
     * starts a refresh only at the top of the page.
     */
    private class ChildScrollUpCallback constructor (private val webView: WebView) : SwipeRefreshLayout.OnChildScrollUpCallback {
        override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
            return webView.scrollY > 0
        }
    }

    /**
     * ignoreNextResume is set for every result, so the onResume that follows any started activity
     * skips the reload. Code 3 matches onShowFileChooser. A non-OK result sends null to the
     * callback. An OK result without data, as after taking a photo, falls back to the pre-created
     * camera URI. Both fields are cleared afterwards, so the next chooser starts fresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        ignoreNextResume = true
        // ファイル選択からの戻り
        if (requestCode == 3) {
            if (uploadCallback != null) {
                var uris: Array<Uri>? = null
                if (resultCode == Activity.RESULT_OK) {
                    uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                    // ファイルが選択されていない場合はカメラの画像を返す
                    if (uris == null || uris.isEmpty()) {
                        cameraUri?.let { uris = arrayOf(it) }
                    }
                }
                uploadCallback?.onReceiveValue(uris)
            }
            uploadCallback = null
            cameraUri = null
        }
    }

    /**
     * Builds the autofill repository with the system AccountManager. The repository is passed to
     * every WebView client and bridge this fragment creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val manager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        this.autoCompleteRepository = WebFormAutoCompleteRepository(context, manager)
    }

    /**
     * The cached view is returned early and keeps its WebView state. Otherwise the layout is
     * inflated and setupWebView runs before this.webView is assigned. Pull-to-refresh starts
     * disabled until setProgressFilterColor enables it. The activity progress bar and refresh
     * listeners are wired only for this exact class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // PDF表示から戻った場合、または自動更新しない場合はキャッシュしたViewを再利用する
        cachedView?.takeIf { pdfFragmentCalled || !isAutoReloading }?.let { return it }

        val view: View = inflater.inflate(R.layout.fragment_custom_detail, container, false)
        val webView = view.findViewById<YLSwipeRefreshWebView>(R.id.webview)
        // Restores the back/forward history saved by onSaveInstanceState into the new WebView.
        if (savedInstanceState != null) webView.restoreState(savedInstanceState)
        setupWebView(webView)
        this.webView = webView

        swipeLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)?.apply {
            isEnabled = false
        }

        if (javaClass == YLCustomDetailFragment::class.java) {
            if (activity is YLMainActivity) {
                progressBar = (activity as? YLMainActivity)?.progressBar
                updateProgressVisibility(userVisibleHint)
            }
            webView?.let { v ->
                swipeLayout?.apply {
                    setOnRefreshListener(SwipeRefreshListener(v))
                    setOnChildScrollUpCallback(ChildScrollUpCallback(v))
                }
            }
        }

        cachedView = view
        return view
    }

    /**
     * Preview builds clear remembered SSL proceed/cancel decisions so the next session asks again.
     * The WebView is destroyed and released, and auto-reload returns to its default of true for
     * any later view.
     */
    override fun onDestroy() {
        webView?.apply {
            if (activity != null) {
                val activity = requireActivity()
                val isPreview = (activity.application as YLApplication).isPreview
                if (isPreview) clearSslPreferences()
            }
            destroy()
        }
        webView = null
        isAutoReloading = true
        super.onDestroy()
    }

    /**
     * Keeps the view for reuse and detaches it from its parent. Android refuses to add a view that
     * still has a parent, so without this the cached view could not be returned from onCreateView
     * into a new container.
     */
    override fun onDestroyView() {
        cachedView = view
        super.onDestroyView()
        val parentView = view?.parent as? ViewGroup
        parentView?.removeView(view)
    }

    /**
     * The bar belongs to the activity, so it is reset and hidden when this fragment leaves.
     */
    override fun onDetach() {
        super.onDetach()
        progressBar?.progress = 0
        progressBar?.visibility = View.GONE
    }

    /**
     * Pauses the WebView and, for the visible instance of this exact class, resets brightness that
     * the page may have changed through the bridge.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        if (javaClass == YLCustomDetailFragment::class.java && userVisibleHint) {
            YLBrightness.switchBrightness(requireActivity(), YLBrightness.BRIGHTNESS_RESET)
        }
    }

    /**
     * A granted download permission resumes the deferred download. A granted upload permission
     * only asks the user to retry, because onShowFileChooser already returned false. Any denial
     * shows the storage message. Other codes go to the superclass, and with no activity the result
     * is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity = activity ?: return
        when(requestCode) {
            TYPE_WEBVIEW_DOWNLOAD -> {
                if (YLPermissionHelper.isGranted(grantResults)) {
                    downloadListener?.restartPendingDownload()
                } else {
                    YLPermissionHelper.showMessageDialog(activity, childFragmentManager, getString(R.string.notification), getString(R.string.not_found_storage_permission), null)
                }
            }
            TYPE_WEBVIEW_UPLOAD -> {
                if(YLPermissionHelper.isGranted(grantResults)) {
                    YLPermissionHelper.showMessageDialog(activity, childFragmentManager, getString(R.string.notification), getString(R.string.prompt_to_restart_upload), null)
                } else {
                    YLPermissionHelper.showMessageDialog(activity, childFragmentManager, getString(R.string.notification), getString(R.string.not_found_storage_permission), null)
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                return
            }
        }
    }

    /**
     * Only the first matching case runs. A return from an activity consumes ignoreNextResume, a
     * return from the PDF consumes pdfFragmentCalled, and otherwise the page reloads when
     * auto-reload is on. If both flags are set, the PDF flag survives until the next resume.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
        when {
            // onActivityResultからの戻りの場合、何もしない
            ignoreNextResume -> {
                ignoreNextResume = false
            }
            // PDFFragmentからの場合は、内部でcacheViewを利用しているのでWebPageの再ロードを保留.
            pdfFragmentCalled -> {
                pdfFragmentCalled = false
                requireView().requestFocus()
            }
            // 自動ロード時の場合、WebPageの再ロード
            isAutoReloading -> {
                updateWebview()
            }
        }
    }

    /**
     * Saves the WebView's history into the fragment state, which onCreateView and
     * onViewStateRestored restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { webView?.restoreState(it) }
    }

    /**
     * Called by MyWebViewClient.finish inside the main activity and reloads through the same path
     * as onResume.
     */
    override fun reloadData() {
        updateWebview()
    }

    fun setPdfFragmentCalled() {
        pdfFragmentCalled = true
    }

    /**
     * WebViewDownloadListener.<br></br>
     *
     * WebViewからのダウンロードを処理するリスナ.<br></br>
     * PDFはアプリ内で表示し、それ以外はDownloadManagerで保存する.<br></br>
     */
    class MyDownloadListener(var activity: FragmentActivity, var fragment: YLCustomDetailFragment, var client: OkHttpClient, var webView: WebView) : DownloadListener {

        /**
         * pendingUrl and pendingMimeType below hold a download deferred until storage permission
         * arrives. Empty strings mean nothing is pending.
         */
        val permissions = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE)
        private var pendingUrl: String = ""
        private var pendingMimeType: String = ""

        /**
         * .apk URLs on isYappli hosts are forced to the APK MIME type. The file extension comes
         * from MimeTypeMap, and an unknown MIME type gives no extension, so nothing happens. PDFs
         * are fetched with OkHttp and shown in YLPDFFragment. Other files go to DownloadManager
         * when permission is held, and are otherwise deferred.
         */
        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            // 自社ホストの .apk はAPKのMIMEタイプとして扱う
            val mimeType = if (url.endsWith(".apk")) {
                    val uriHelper = YLUri.from(webView.context, url)
                    if (uriHelper.isYappli) {
                        "application/vnd.android.package-archive"
                    } else {
                        mimetype
                    }
                } else {
                    mimetype
                }

            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.also { ext ->
                when {
                    ext == "pdf" -> {
                        fragment.showProgressDialog()

                        val currentUrl = webView.url
                        YLNetworkUtil.downloadPDF(activity, client, url, object : YLNetworkUtil.OnDownloadPDF {
                            override fun onDownload(file: File) {
                                fragment.hideProgressDialog()
                                val pdfFragment = YLPDFFragment()
                                val bundle = Bundle()
                                bundle.putString("path", file.path)
                                bundle.putBoolean("deleteOnDestroy", false)
                                pdfFragment.arguments = bundle
                                val parentFragment = fragment.requireParentFragment()
                                val manager = parentFragment.childFragmentManager
                                val transaction = manager.beginTransaction()
                                transaction.replace(R.id.content_fragment, pdfFragment)
                                // A back stack entry is added only when a page linked to the PDF,
                                // meaning the PDF URL differs from a non-null page URL. When the
                                // WebView navigated to the PDF itself, the swap is a plain
                                // replace.
                                if (url != currentUrl && currentUrl != null) {
                                    transaction.addToBackStack(null)
                                }
                                transaction.commit()
                                // Makes the fragment reuse its cached view and skip the reload
                                // when the user returns from the PDF.
                                this@MyDownloadListener.fragment.setPdfFragmentCalled()
                            }
                        })
                    }
                    YLPermissionHelper.hasPermissions(activity, permissions) -> {
                        this.startDownload(url, mimeType)
                    }
                    else -> {
                        pendingUrl = url
                        pendingMimeType = mimeType
                        YLPermissionHelper.requestPermissions(fragment, permissions, true, TYPE_WEBVIEW_DOWNLOAD)
                    }
                }
            }
        }

        private fun startDownload(url: String, mimetype: String) {
            val uri = Uri.parse(url)
            val context = activity
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(uri)
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))

            val ext = ".${MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)}"
            var filename = uri.lastPathSegment ?: ""
            if (filename.isEmpty()) {
                filename = try {
                    URLEncoder.encode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    Log.e(logTag, "[startDownload][filename] e.message=${e.message}", e)
                    "download"
                }
            }

            if (!filename.endsWith(ext)) {
                filename += ext
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Creates the public Downloads directory if it does not exist yet, before the request
            // is queued.
            directory.mkdirs()
            request.setDescription(url)
            downloadManager.enqueue(request)
        }

        /**
         * Runs the deferred download at most once, then clears it so a repeated permission result
         * cannot start it again.
         */
        fun restartPendingDownload() {
            if (pendingUrl.isNotEmpty() && pendingMimeType.isNotEmpty()) {
                startDownload(pendingUrl, pendingMimeType)
                pendingUrl = ""
                pendingMimeType = ""
            }
        }
    }

    /**
     * WebViewChromeClient.<br></br>
     *
     * ファイル選択・読み込み進捗・位置情報の許可を扱うクライアント.<br></br>
     */
    class MyWebChromeClient(var fragment: Fragment, var setter: YLFileChooserCallbackSetter) : WebChromeClient() {

        companion object {
            var TYPE_IMAGE = "image/*"
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Grants geolocation to every origin that asks, with retain false, so the WebView asks
         * again on later requests.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            callback.invoke(origin, true, false);
        }

        /**
         * Forwards load progress to the fragment's animated bar. Fragments of other types ignore
         * it.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            (fragment as? YLCustomDetailFragment)?.updateProgress(newProgress)
        }

        private val permissions = Arrays.asList(
                YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
                YLPermissionHelper.Permission.CAMERA)

        /**
         * Requires storage and camera permissions. With both, it pre-creates a MediaStore image
         * entry as the camera target, stores the callback and that URI in the fragment, and starts
         * a chooser combining the page's accept filter with a camera capture; the result arrives
         * in onActivityResult with code 3. Without them it requests the permissions and returns
         * false, telling the WebView the callback will not be invoked.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            val context = fragment.context
            if (context != null && YLPermissionHelper.hasPermissions(context, permissions)) {
                // ファイル選択Intent取得
                val chooserIntent = fileChooserParams.createIntent()

                val timbstamp = System.currentTimeMillis().toString()
                // カメラ画像は.jpgで保存する
                val imageFileName = "$timbstamp.jpg"
                val cv = ContentValues()
                cv.put(MediaStore.Images.Media.TITLE, imageFileName)
                cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // The image row exists before the camera runs, which is why onActivityResult can
                // return this URI when the camera intent comes back with no data. The !! throws if
                // the insert returns null.
                val uri = fragment.requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)!!

                // ACTION_IMAGE_CAPTUREでの保存先ファイル
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

                setter.setUploadMessage(filePathCallback, uri)

                // ファイル選択から戻る時に、カメラの結果も返ってくるようにする
                val photoPickerIntent = Intent.createChooser(chooserIntent, "Picture")
                photoPickerIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))

                fragment.startActivityForResult(photoPickerIntent, 3)
                return true
            } else {
                YLPermissionHelper.requestPermissions(fragment, permissions, true, TYPE_WEBVIEW_UPLOAD)
                return false
            }
        }
    }

    /**
     * Methods callable from page JavaScript as androidInterface.*. WebView runs them on a
     * background thread, which is why WebView and UI work is posted. current_viewed_url is the URL
     * recorded at registration and is used for host checks. A boolean resource can turn those
     * checks off.
     */
    class MyAndroidInterface(var context: Context, var current_viewed_url: String?, var webView: WebView, private val autoCompleteRepository: WebFormAutoCompleteRepository?) {
        /**
         * Sets the Marketing Cloud contact key and attributes from the page's JSON, skipping each
         * one that is missing or empty.
         */
        @JavascriptInterface
        fun sendSMC(json: String?) {
            val attributes = Gson().fromJson(json, SMCUserAttributes::class.java)
            if (attributes.subscriberKey?.isNotEmpty() == true) {
                YLMarketingCloud.setContactKey(attributes.subscriberKey)
            }
            val map = attributes.attributes
            if (map?.isNotEmpty() == true) {
                YLMarketingCloud.setAttributes(map)
            }
        }

        /**
         * Stores the member ID both in YLTangerine and persistently in YLDefaultManager.
         */
        @JavascriptInterface
        fun setMemberId(memberId: String) {
            YLTangerine.setMemberId(memberId)
            YLDefaultManager.getInstance(context).externalMemberId = memberId
        }

        /**
         * Writes the cookie string for url only when the recorded page is isYappli, or when checks
         * are disabled. It then flushes so the cookie persists.
         */
        @JavascriptInterface
        fun setc(url: String?, tokenString: String?) {
            val insecureEnabled = context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)

            val uriHelper = YLUri(context, current_viewed_url)
            if (insecureEnabled || uriHelper.isYappli) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setCookie(url, tokenString)
                cookieManager.flush();
            }
        }

        /**
         * 連携IDを送信するCallbackを発行する
         * @param key YLFederation.Name の値
         */
        @JavascriptInterface
        fun getFederatedIdAsync(key: String) {
            // Only the KARTE key is answered, and other keys get no callback. The page receives
            // Yappli.federatedIdCallback(key, id), with a third error message argument when the ID
            // is empty. For example, an empty ID produces a call whose third argument reads "not
            // found federated id with key: " followed by the key.
            if (key == YLFederation.Name.KARTE.value) {
                val id = YLDefaultManager.getInstance(context).karteId
                val s = when {
                    TextUtils.isEmpty(id) -> "javascript:Yappli.federatedIdCallback(\"$key\", \"$id\", \"not found federated id with key: $key\");"
                    else -> "javascript:Yappli.federatedIdCallback(\"$key\", \"$id\");"
                }
                webView.post(object : Runnable {
                    override fun run() {
                        webView.loadUrl(s)
                    }
                })
            }
        }

        /**
         * Webフォームの自動入力情報を保存する
         */
        @JavascriptInterface
        fun overrideCredentials(override_url: String, credentialJson: String) {
            // Saves credential JSON for override_url when the recorded page is isYappli, or shares
            // origin and path with override_url. autoCompleteCredentials later reads it through
            // loadSettingForUrl.
            val repository = autoCompleteRepository ?: return
            val insecureEnabled = context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)
            val uriHelper = YLUri.from(context, Uri.parse(current_viewed_url))
            if (insecureEnabled || (uriHelper.isYappli || uriHelper.isSameOriginAndPathOnAccountType(override_url))) {
                repository.saveSettingForUrlWithJson(override_url, credentialJson)
            }
        }

        /**
         * ホストごとのHTTPヘッダフィールドをSharedPreferencesに保存する.
         */
        @JavascriptInterface
        fun setHTTPHeaderField(host: String, json: String) {
            // Stores header values for a host, but getOverridableHttpHeaders sends only the names
            // the feed also allows for that host.
            val insecureEnabled = context.resources.getBoolean(R.bool.ignore_host_check_on_javascript_interface)

            val uriHelper = YLUri(context, current_viewed_url)
            if (insecureEnabled || uriHelper.isYappli) {
                setHttpHeaderFieldToPreferences(context, host, json)
            }
        }

        /**
         * Brightness changes need the UI thread and an Activity context. onPause resets them.
         */
        @JavascriptInterface
        fun brightness(i: Int) {
            if (context is Activity) {
                val activity = context as Activity
                activity.runOnUiThread(Runnable { YLBrightness.switchBrightness(activity, i) })
            }
        }
    }

    /**
     * Called from onPageStarted. The cancel comes first because Animator.cancel fires
     * onAnimationEnd, and on a final animation that hides the bar. Visibility is restored
     * afterwards, but only for the visible fragment.
     */
    fun startProgress() {
        progressBar?.let { v ->
            progressAnimation?.cancel()
            v.progress = 0
            if (userVisibleHint) {
                v.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Animates from the bar's current value to the new one over 500 ms. Only an animation reaching
     * 100 hides the bar when it ends.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun updateProgress(newProgress: Int) {
        progressBar?.let { v ->
            val p = ObjectAnimator.ofInt(v, "progress", newProgress)
            p.duration = 500L
            p.interpolator = DecelerateInterpolator()
            progressAnimation = p
            if (newProgress >= 100) {
                p.addListener(ProgressAnimationListener(v))
            }
            p.start()
        }
    }

    /**
     * Builds a new client each time, capturing the current feed. updateWebview calls it before
     * each load or reload so the client never holds a stale feed.
     */
    open fun setWebViewClient(webFormAutoCompleteRepository: WebFormAutoCompleteRepository?) {
        webView?.webViewClient = MyWebViewClient(this, webFormAutoCompleteRepository, feed)
    }

    /**
     * Without an activity the WebView keeps its default settings, with no bridge, download
     * listener or chrome client.
     */
    open fun setupWebView(webView: WebView) {
        val activity = activity ?: return

        if (YLApplication.isDebuggable(activity)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Alpha 1 out of 255 makes the WebView background almost fully transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        val webSettings = webView.settings
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setGeolocationEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        // The storage directory name includes the activation code, so different activation codes
        // do not share a database path.
        val path = activity.getDir("customDetailFragmentLocalStorage_" + YLActivationCodeManager.getInstance(activity).activationCode, Context.MODE_PRIVATE).path
        webSettings.databasePath = path
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // Appends the app's own user agent to the WebView default rather than replacing it.
        webSettings.userAgentString = "${webSettings.userAgentString} ${YLAPIUtil.getUserAgent(requireActivity())}"

        // okHttpClient comes from the base fragment, and the !! throws if it has not been set by
        // this point.
        downloadListener = MyDownloadListener(activity, this, okHttpClient!!, webView)
        webView.setDownloadListener(downloadListener)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.webChromeClient = MyWebChromeClient(this, this)

        // The back key is handled only on key-up, and only when the page has history and the feed
        // allows going back. Otherwise it passes to the activity.
        webView.setOnKeyListener(object: View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                var result = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event!!.action == KeyEvent.ACTION_UP && webView.canGoBack() && canGoBack) {
                        webView.goBack()
                        result = true
                    }
                }
                return result
            }
        })
    }

    /**
     * The dialog is shown only once the WebView already has a URL, so the first load of a fresh
     * WebView shows no dialog.
     */
    override fun showProgressDialog() {
        if (webView?.url != null) {
            super.showProgressDialog()
        }
    }

    /**
     * Called by MyWebChromeClient before it starts the chooser. onActivityResult consumes both
     * values and clears them.
     */
    override fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri>>, cameraUri: Uri) {
        this.uploadCallback = uploadMessage
        this.cameraUri = cameraUri
    }

    /**
     * Keeps the shared activity bar in step with whichever page of a pager is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateProgressVisibility(isVisibleToUser)
    }

    /**
     * There are three cases. With no current URL or on the error page, a JSON tab link is fetched
     * and its first feed link loaded, while any other link is loaded directly. Otherwise the
     * client and bridge are refreshed and the current page reloaded.
     */
    open fun updateWebview() {
        showProgressDialog()
        val activity = requireActivity()
        val wView = webView
        if (wView != null) {
            val wurl = wView.url
            if (wurl == null || YappliErrorPage.isErrorPage(wurl)) {
                // 前回表示したURLが存在しないまたはエラーページだった場合
                // 新規にURLをAPIから取得する
                if (tabbarLink._type == "application/json") {
                    setRequestObservable(RequestObservable(
                            tabbarLink._href,
                            YLCustomDetailJSON::class.java,
                            Consumer { o ->
                                val json = o as YLCustomDetailJSON
                                feed = json.feed
                                // Later refreshes start from the feed's link. If that link is not
                                // JSON, they load its href directly instead of fetching the feed
                                // again.
                                tabbarLink = json.feed.link[0]

                                // Encryption settings are applied only when both overrideUrlKey
                                // and credentialJsonKey are non-empty.
                                if (autoCompleteRepository != null && json.feed.androidCredential?.overrideUrlKey?.length ?: 0 > 0) {
                                    json.feed.androidCredential?.credentialJsonKey?.let {
                                        if (0 < it.length) {
                                            autoCompleteRepository?.setEncryptionSettings(WebFormAutoCompleteSetting.EncryptionSettings(json.feed.androidCredential.overrideUrlKey, json.feed.androidCredential.credentialJsonKey))
                                        }
                                    }
                                }
                                // Rebuilt after feed is assigned, so the new client sees this
                                // feed's contributors, CSS entries and exception links.
                                setWebViewClient(autoCompleteRepository)
                                // プログレスバーの色を設定する
                                setProgressFilterColor()

                                if (YLRouter.redirectToUrl(this@YLCustomDetailFragment, tabbarLink._href, false)) {
                                    // リダイレクトした場合はActivityを終了する
                                    (this@YLCustomDetailFragment.activity as? YLFragmentBaseActivity)?.finish()
                                } else {
                                    val url = tabbarLink._href
                                    loadUrl(activity, wView, url, getExtraHeaders(activity, url))
                                    // Updated only when the page loads in place. A feed without a
                                    // parsed category turns auto-reload off, so later resumes stop
                                    // reloading.
                                    isAutoReloading = feed?.getParsedCategory(activity)?.isAutoReloading ?: false
                                }
                                canGoBack = feed?.getParsedCategory(activity)?.canGoBack ?: false
                            },
                            Consumer { e ->
                                val error = e as Throwable
                                // On a failed feed request, an API custom-tab URL can still load
                                // its embedded target. Only when that also fails is the error
                                // shown.
                                if (!handleFakeCustom(activity, wView, tabbarLink._href)) {
                                    Log.e(logTag, "[reloadData] e.getMessage()=${error.message}", error)
                                    showReloadDataErrorSnackbar()
                                }
                            }
                    ))
                } else {
                    val url = tabbarLink._href
                    setWebViewClient(autoCompleteRepository)
                    loadUrl(activity, wView, url, getExtraHeaders(activity, url))
                }
            } else {
                setWebViewClient(autoCompleteRepository)
                // Re-registers the bridge with the page's current URL, because the reload keeps
                // the URL and no navigation callback runs first.
                setAndroidInterface(activity, wView, wView.url, autoCompleteRepository)
                wView.reload()
            }
        }
    }

    /**
     * For isYappli API content URLs, both source screen values are appended when available. For
     * example, "...?id=1" with "Home" and "10" becomes "...?id=1&ssn=Home&ssid=10". URLs whose
     * scheme is not the app scheme, native, http or https are dropped silently. Platform hosts get
     * extraHeaders. Other hosts get the feed's overridable headers, possibly none, or plain
     * loading without a feed.
     */
    fun loadUrl(context: Context, webView: WebView, originalUrl: String, extraHeaders: Map<String, String>) {
        var changedUrl = originalUrl

        val originUri = Uri.parse(originalUrl)
        val originPath = originUri.path

        val uriHelper = YLUri.from(requireContext(), originUri)

        // API ContentのURLにssnとssid情報を追加.
        if (uriHelper.isYappli && originPath?.startsWith("/api/content/") == true) {
            val builder = originUri.buildUpon()
            val sourceScreenName = YLAnalytics.getSourceScreenName()
            val sourceScreenNameId = YLAnalytics.getSourceScreenNameId()

            if (sourceScreenName != null && sourceScreenNameId != null) {
                builder.appendQueryParameter("ssn", sourceScreenName)
                builder.appendQueryParameter("ssid", sourceScreenNameId)
                changedUrl = builder.build().toString()
            }
        }

        // webViewにインターフェースを登録する
        setAndroidInterface(context, webView, changedUrl, autoCompleteRepository)

        val uri = Uri.parse(changedUrl)
        // 自社ホストの場合は追加ヘッダを付与し、それ以外は上書き可能なヘッダのみを付与する
        if(uri != null) {
            // This is a suffix test on the host, separate from YLUri.isYappli used elsewhere.
            val isYappli = uri.host.orEmpty().endsWith("platform.example")
            val isTargetScheme = uri.scheme.orEmpty().run {
                this == getString(R.string.app_scheme) ||
                        this == "native" ||
                        this == "http" ||
                        this == "https"
            }

            if (!isTargetScheme) return

            if (isYappli) {
                webView.loadUrl(changedUrl, extraHeaders)
            } else if (feed != null) {
                val overrideUrlHeaderField = feed?.overridableHttpHeaderField ?: mapOf()
                webView.loadUrl(changedUrl, getOverridableHttpHeaders(context, changedUrl, overrideUrlHeaderField))
            } else {
                webView.loadUrl(changedUrl)
            }
        }
    }

    /**
     * Carries one autofill request from shouldInterceptRequest to the UI thread. A null client,
     * contributor, view or URL makes it do nothing, and the contributor is wrapped in a
     * one-element list.
     */
    private class ShouldInterceptRunnable(
        private var weakClient: BaseWebViewClient?,
        private var contributor: YLContributor?,
        private var weakView: WebView?,
        private var fromUrl: String?
    ) : Runnable {
        override fun run() {
            val client = weakClient ?: return
            val contributor = contributor ?: return
            client.autoCompleteCredentials(weakView ?: return, mutableListOf(contributor), fromUrl ?: return)
        }
    }

    class YappliErrorPage(private val hasCloseButton: Boolean) {
        companion object {
            const val ERROR_PAGE_URL_BASE = "file:///android_asset/error_page.html"
            const val ERROR_PAGE_URL_WITH_CLOSE = "$ERROR_PAGE_URL_BASE?close=true"

            fun isErrorPage(url: String): Boolean {
                return url.startsWith(ERROR_PAGE_URL_BASE)
            }
        }

        fun url(): String {
            val l = Locale.getDefault()
            val lang = "lang=${l.language}&country=${l.country}"
            return if (hasCloseButton) {
                "$ERROR_PAGE_URL_WITH_CLOSE&$lang"
            } else {
                "$ERROR_PAGE_URL_BASE?$lang"
            }
        }
    }
}
