/*
 * Routes links from tabs, fragments and deep links to the matching screen, external app or
 * background action. Callers enter through redirectToUrl, which dispatches on the URI scheme, or
 * through redirectToActivity, which splits an entry's href into tag, type and subtype path
 * segments. Those segments pick video playback, book readers, action handlers, the barcode, AR or
 * photo-frame activities, billing flows, or a generic fragment host. getAction, getTransition and
 * getFragmentClassWithArgument classify URLs for these routes and for other callers. The shared
 * deepLinkAllowList is set by setDeepLinkAllowUrlList and read by the browser, full-screen and
 * deep-link checks; while it is null, every URL passes. switchFragment either waits for the
 * activity to resume or adds a YLRootFragment to a nested or activity-level container.
 */
package li.yapp.sdk.config

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.model.LatLng

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.net.URISyntaxException
import java.util.Locale
import java.util.regex.Pattern

import kotlin.reflect.KClass

import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.domain.entity.MessageString
import li.yapp.sdk.core.presentation.extension.hideProgressDialog
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeFragment
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailVerticalFragment
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.checkin.presentation.YLGPSCheckin
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookDetailFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectDetailFragment
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectListFragment
import li.yapp.sdk.features.favorite.data.YLFavorite
import li.yapp.sdk.features.favorite.presentation.YLFavoriteFragment
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment
import li.yapp.sdk.features.freelayout.YLBioFragment
import li.yapp.sdk.features.legal.presentation.YLLegalDetailFragment
import li.yapp.sdk.features.legal.presentation.YLLegalFragment
import li.yapp.sdk.features.news.presentation.view.YLPrDetailFragment
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoAssetFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoDetailFragment
import li.yapp.sdk.features.photo.presentation.view.YLPhotoFragment
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity
import li.yapp.sdk.features.point2.presentation.view.YLPointCardLoginFragment
import li.yapp.sdk.features.redirect.presentation.view.YLRedirectFragment
import li.yapp.sdk.features.shop.presentation.view.YLShopFragment
import li.yapp.sdk.features.video.data.api.YLVideoDetailJSON
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity
import li.yapp.sdk.features.video.presentation.view.YLVideoFragment
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.fragment.YLContactDetailFragment
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.fragment.YLScrollMenuFragment
import li.yapp.sdk.fragment.YLScrollStampcardFragment
import li.yapp.sdk.fragment.YLStampcardFragment
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.interfaces.YLFragmentInFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLBillingClient
import li.yapp.sdk.support.YLCrashlytics
import li.yapp.sdk.support.YLRakutenPointCard
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLBarcodeUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.activity.FullScreenFragmentActivity
import li.yapp.sdk.view.activity.YLFragmentActivity
import li.yapp.sdk.view.activity.YLFragmentBaseActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.dialog.YLMessageDialog
import li.yapp.sdk.view.fragment.YLRootFragment

class YLRouter {
    companion object {

        /**
         * Process-wide allow list of URL prefixes. Null means no restriction, so isDeepLinkAllowed
         * accepts everything. A non-null list admits only URLs that start with one of its entries.
         */
        private var deepLinkAllowList: List<String>? = null

        /**
         * The list is kept only when enabled equals the string "1". Any other value clears it,
         * which turns the restriction off rather than blocking all links.
         */
        fun setDeepLinkAllowUrlList(deepLinkAllowUrlList: YLTabbarJSON.Feed.Setting.DeepLinkAllowList) {
            if (deepLinkAllowUrlList.enabled == "1") {
                deepLinkAllowList = deepLinkAllowUrlList.list
            } else {
                deepLinkAllowList = null
            }
        }

        fun isDeepLinkAllowed(url: String): Boolean {
            // forEach is inline, so the return inside the lambda leaves isDeepLinkAllowed itself.
            // The elvis branch runs only when the list is null, because forEach on a real list
            // yields Unit.
            deepLinkAllowList?.forEach { urlPrefix ->
                if (url.startsWith(urlPrefix)) {
                    return true
                }
            } ?: return true

            return false
        }

        /**
         * Passing null leaves the config builder's own default for whether http(s) links are sent
         * to an external app.
         */
        @JvmStatic
        fun redirectToUrl(fragment: YLBaseFragment, url: String) = redirectToUrl(fragment, url, null)

        @JvmStatic
        fun redirectToUrl(fragment: YLBaseFragment, url: String, startActivityHttp: Boolean?): Boolean {
            // The fake entry wraps the bare URL. The bundle carries only the caller's scroll-menu
            // flag, built by makeFragmentBundle.
            val configBuilder = YLRedirectConfig.from(fragment)
                    .fakeEntry(url)
                    .bundle(makeFragmentBundle(fragment))
            // The default is overridden only when the caller gave an explicit value.
            if(startActivityHttp != null) configBuilder.sendExternalIntentOnHttp(startActivityHttp)
            return redirectToUrl(configBuilder.build())
        }

        /**
         * Dispatches on scheme. It returns false in two cases: the config forbids sending http(s)
         * links out, or an intent: URI has no installed handler and names no package. Every other
         * path returns true, even when the last ACTION_VIEW attempt finds no handler.
         */
        fun redirectToUrl(config: YLRedirectConfig): Boolean {
            val entry = config.entry
            val urlLink = entry.urlLink

            // Requires a config that carries a context; the !! throws if it is null.
            val context = config.context!!
            val uri = Uri.parse(urlLink)
            val scheme = uri.scheme
            // The app's own scheme and "native" are internal deep links, so routing is handed back
            // to the config instead of the system.
            if (scheme == context.getString(R.string.app_scheme) || scheme == "native") {
                // deep link
                config.redirect()
            } else if (scheme != null && (scheme == "http" || scheme == "https")) {
                // A false result tells the caller the link was not consumed, so the caller can
                // handle the http(s) URL itself.
                if (!config.isSendExternalIntentOnHttp()) return false
                //https 時に外部ブラウザを開く
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = uri
                }
                context.startActivity(intent)
            } else if (scheme == "mailto") {
                // mailto links use ACTION_SENDTO, so only apps that can send messages to that
                // address are offered.
                val intent = Intent().apply {
                    action = Intent.ACTION_SENDTO
                    data = Uri.parse(urlLink)
                }
                context.startActivity(intent)
            } else if (scheme == "tel") {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                context.startActivity(Intent(Intent.ACTION_DIAL, uri))
            } else {
                if (scheme == "intent") {
                    try {
                        // parseUri turns an intent: URI into the Intent it describes, including
                        // any target package. Malformed text throws URISyntaxException.
                        val intent = Intent.parseUri(urlLink, 0)
                        // Adding BROWSABLE and clearing the component and selector limits
                        // resolution to activities that accept browsable links. The parsed URI
                        // therefore cannot name an explicit component.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // The store fallback needs the package named inside the intent URI.
                            // Without one, the link is reported as not handled.
                            val packageName = intent.getPackage()
                            if (packageName == null || packageName.isEmpty()) return false
                            // アプリケーションがない場合マーケットを開く
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        }
                        // Reached after starting either the target activity or the store page.
                        return true
                    } catch (e: URISyntaxException) {
                        // A malformed intent: URI is logged, then falls through to the generic
                        // ACTION_VIEW attempt below.
                        Log.e("YLRouter", "[redirectToUrl][intent] e.message=" + e.message, e)
                    }
                }
                // Any other scheme, including a null one, is offered to the system as ACTION_VIEW.
                // If no handler exists, the failure is swallowed and true is still returned.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
            }
            return true
        }

        @JvmStatic
        fun redirectToActivity(fragment: YLBaseFragment, entry: YLCommonEntry) = redirectToActivity(YLRedirectConfig.from(fragment)
                .entry(entry)
                .bundle(makeFragmentBundle(fragment))
                .build())

        @JvmStatic
        fun redirectToActivity(context: Context,
                               requestCacheObservable: RequestCacheObservable,
                               entry: YLCommonEntry)
                = redirectToActivity(YLRedirectConfig.from(context, requestCacheObservable)
                .entry(entry)
                .build())

        @JvmStatic
        fun redirectToActivity(config: YLRedirectConfig): YLRouterRedirectResult {
            // Without a context nothing is routed, yet Success is still returned.
            val context = config.context ?: return YLRouterRedirectResult.Success
            val requestCacheObservable = config.requestCacheObservable
            val bundle = config.bundle
            val entry = config.entry
            var activityClass = config.activityClass
            val fragment = config.fragment

            // Only the entry's first link is used, so the entry must carry at least one link.
            val url = entry.link[0]._href
            val mimeType = entry.link[0]._type
            var code: String? = null
            // sku starts empty and is reset to empty when the query lacks it. The splash branch
            // below therefore receives an empty string rather than null.
            var sku: String? = ""
            var isYappli = false
            var urlTag = ""
            var type = ""
            var subType = ""
            var host: String? = null
            var scheme: String? = null
            var uri: Uri? = null
            var intent: Intent? = null

            // An empty href skips all parsing. uri then stays null, and control goes straight to
            // the shared start logic at the end.
            if (url != "") {
                // The normalized URL is written back into the entry, so the entry JSON later put
                // into extras carries the fixed URL.
                val fixedUrl = YLStringUtil.fixInnterPathToGlobalPath(context, url)
                entry.link[0]._href = fixedUrl
                uri = Uri.parse(fixedUrl)
                host = uri!!.getHost()
                scheme = uri!!.getScheme()

                // getQueryParameter throws on opaque URIs such as "mailto:x". The catch leaves
                // code null and sku empty in that case.
                try {
                    code = uri!!.getQueryParameter("code") //コード取得
                    sku = uri!!.getQueryParameter("sku")
                    if (sku == null) {
                        sku = ""
                    }
                } catch (e: Exception) {
                }

                //URL判別
                val path = uri!!.getPath()
                //region TAB or ACTION
                if (path != null) {
                    // A path such as "/api/tab/coupon/list" splits to ["", "api", "tab", "coupon",
                    // "list"]. That gives urlTag "tab", type "coupon" and subType "list"; index 1
                    // is the first real segment.
                    val paths = path.split("/".toRegex()).toTypedArray()
                    val endPoint = YLAPIUtil.endpoint(context)
                    // A URL counts as a platform URL only when its host ends with the suffix
                    // checked here or equals the configured endpoint host, and its first segment
                    // is "api" or "asset".
                    isYappli = if (paths.size > 1 && host != null && (host!!.endsWith("yapp.li") || host == endPoint.host)) {
                        paths[1] == "api" || paths[1] == "asset"
                    } else {
                        false
                    }
                    // Missing segments become empty strings, so the branch comparisons below
                    // simply fail instead of throwing.
                    urlTag = paths.getOrNull(2) ?: ""
                    type = paths.getOrNull(3) ?: ""
                    subType = paths.getOrNull(4) ?: ""
                }
                //endregion

                // handle video
                if (host != null && !isYappli) {
                    // For external hosts, anything whose link type is not a video MIME type goes
                    // to redirectToUrl. That means browser, mail, dial or intent handling.
                    if (!mimeType.startsWith("video/")) {
                        // The new config carries the entry with the normalized href written back
                        // above.
                        redirectToUrl(config.newBuilder().entry(entry).build())
                        return YLRouterRedirectResult.Success
                    }

                    // Setting intent here skips the URI-based branches below, which require intent
                    // == null. The shared block at the end then starts it with the entry extras.
                    intent = YLVideoActivity.createVideoIntent(context, fixedUrl, true, entry.title, entry.id)
                } else if (isYappli && code != null && code.isNotEmpty()) {
                    // A platform URL with a non-empty code restarts the app through the splash
                    // screen with that code and sku. The cast requires the context to be an
                    // Activity, which is then finished.
                    intent = Intent(context, YLSplashActivity::class.java)
                    intent.putExtra("code", code)
                    intent.putExtra("sku", sku)
                    context.startActivity(intent)
                    (context as Activity).finish()
                    return YLRouterRedirectResult.Success
                } else if (scheme != null &&
                        !scheme.startsWith("http") &&
                        scheme != context.getString(R.string.app_scheme) &&
                        scheme != "native") {
                    // Catches the remaining foreign schemes, such as tel or mailto on an entry
                    // without a host, and sends them through redirectToUrl as a fake entry.
                    redirectToUrl(config.newBuilder().fakeEntry(uri!!.toString()).build())
                    return YLRouterRedirectResult.Success
                }
                //endregion
            }

            // Platform URLs, app-scheme and native links reach this point, because the early
            // checks above let them through without setting intent.
            if (uri != null && intent == null) {
                val uriStr = uri.toString()

                // region video
                if (type == "video" && uri.getQueryParameter("id") != null) {
                    // A video link with an id is resolved by fetching its detail JSON.
                    // VideoLinkConsumer handles the response, and failures are reported
                    // asynchronously.
                    val listener = VideoLinkConsumer<YLVideoDetailJSON>(context)
                    val observer = RequestObservable(uriStr, YLVideoDetailJSON::class.java, listener, ErrorReportConsumer.async(context))
                    observer.request(context, requestCacheObservable)
                    return YLRouterRedirectResult.Success
                }
                // endregion
                // region book
                /**
                 * 書籍URL判定
                 * <BR></BR> sku：書籍ID media：書籍のタイプ
                 */
                if (type == "book" && uri.getQueryParameter("sku") != null) {
                    val media = uri.getQueryParameter("media")
                    // A PDF book opens the PDF reader at once. Any other media value records
                    // YLBookReaderActivity as activityClass, and the shared start logic at the end
                    // launches it.
                    if (media == "pdf") {
                        //Pdfの場合
                        val pdfIntent = Intent(context, YLPdfReaderActivity::class.java)
                        // putEntryExtras writes into the config's bundle itself, so the entry JSON
                        // stays in that bundle.
                        putEntryExtras(context, entry, bundle)
                        pdfIntent.putExtras(bundle)
                        context.startActivity(pdfIntent)
                        return YLRouterRedirectResult.Success
                    }
                    activityClass = YLBookReaderActivity::class.java
                }
                // endregion
                // region action
                else if (urlTag == "action") {
                    // Every action branch ends in Success, except the allow-list rejections, which
                    // return Error.
                    when (getAction(context, uriStr)) {
                        YLRouter.Action.AUTH_LOGOUT -> {
                            // Signs out through the authentication manager from the Hilt entry
                            // point, then shows the same point-card dialogs as the point-card
                            // logout action below.
                            EntryPointAccessors.fromApplication(context.applicationContext as Application, ApplicationEntryPoint::class.java).authenticationManager().signOut(LogoutResultHandler(context))
                            val rakuten = YLRakutenPointCard
                            if (!rakuten.enabled) {
                                return YLRouterRedirectResult.Success
                            }
                            // The dialogs need supportFragmentManager, so they are shown only when
                            // the context is a FragmentActivity. Otherwise the action ends
                            // silently.
                            if (context is FragmentActivity) {
                                val dialog: DialogFragment?
                                if (rakuten.isLoggedIn) {
                                    // The logged-in state decides which dialog is offered: a
                                    // confirmation dialog when logged in, a not-logged-in notice
                                    // when not.
                                    dialog = rakuten.getConfirmLoginDialog(context)
                                } else {
                                    dialog = rakuten.getNotLoginDialog(context)
                                }
                                dialog?.show(context.supportFragmentManager, "")
                            }
                        }
                        YLRouter.Action.RAKUTEN_POINT_CARD_LOGOUT -> {
                            val rakuten = YLRakutenPointCard
                            if (!rakuten.enabled) {
                                return YLRouterRedirectResult.Success
                            }
                            if (context is FragmentActivity) {
                                val dialog: DialogFragment?
                                if (rakuten.isLoggedIn) {
                                    dialog = rakuten.getConfirmLoginDialog(context)
                                } else {
                                    dialog = rakuten.getNotLoginDialog(context)
                                }
                                dialog?.show(context.supportFragmentManager, "")
                            }
                        }
                        YLRouter.Action.RESTART -> restartApp(context)
                        YLRouter.Action.BROWSER -> {
                            // BROWSER opens the url query in a Custom Tab. A missing url parameter
                            // does nothing and still returns Success.
                            val targetUrl = uri.getQueryParameter("url")
                            if (targetUrl != null) {
                                // Links whose own href starts with "native:/" skip the allow list.
                                // All other links need a prefix match on the target URL.
                                if (url.startsWith("native:/") || isDeepLinkAllowed(targetUrl)) {
                                    try {
                                        val intent = CustomTabsIntent.Builder().build().intent.apply {
                                            data = Uri.parse(targetUrl)
                                        }
                                        // Any exception from the launch is swallowed, including a
                                        // missing browser, so the user sees nothing.
                                        context.startActivity(intent, null)
                                    } catch (e: Exception) {
                                    }
                                } else {
                                    return YLRouterRedirectResult.Error(MessageString(R.string.exception_disallow_deep_link))
                                }
                            }
                        }
                        YLRouter.Action.OPEN_BROWSER -> {
                            val targetUrl = uri.getQueryParameter("url")
                            if (targetUrl != null) {
                                if (url.startsWith("native:/") || isDeepLinkAllowed(targetUrl)) {
                                    val targetUri = Uri.parse(targetUrl)
                                    // OPEN_BROWSER applies the same allow-list rule but uses a
                                    // plain ACTION_VIEW, so the system picks the handling app.
                                    intent = Intent(Intent.ACTION_VIEW, targetUri)
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                    }

                                } else {
                                    return YLRouterRedirectResult.Error(MessageString(R.string.exception_disallow_deep_link))
                                }
                            }
                        }
                        YLRouter.Action.COPY -> {
                            val text = uri.getQueryParameter("text")
                            // The text query is passed through unchanged even when absent, and the
                            // toast is shown either way.
                            YLStringUtil.copyToClipboard(context, text)
                            Toast.makeText(context, R.string.copy_message, Toast.LENGTH_SHORT).show()
                        }
                        YLRouter.Action.CALLBACK -> {
                            // CALLBACK fetches free-layout JSON from the action URL.
                            // FreeLayoutConsumer receives the fragment, which is null for
                            // context-only configs.
                            val bioResponseListener = FreeLayoutConsumer<YLBioJSON>(fragment, context)
                            val rb = RequestObservable(uriStr, YLBioJSON::class.java, bioResponseListener, ErrorReportConsumer.async(context))
                            rb.request(context, requestCacheObservable)
                        }
                        YLRouter.Action.FULL_SCREEN -> {
                            val fullScreenUrl = uri.getQueryParameter("url")
                            if (fullScreenUrl != null && fullScreenUrl.isNotEmpty()) {
                                val path = YLStringUtil.fixInnterPathToGlobalPath(context, fullScreenUrl)
                                val pathUri = YLUri.from(context, path)
                                val isUrlCheckPassed = if (pathUri.isApi) {
                                    val pathApiUri = Uri.parse(path)
                                    val pathApiPath = pathApiUri.path
                                    val pathApiUrl = pathApiUri.getQueryParameter("url")
                                    // Passes when the path is null, lies outside /api/tab/custom/,
                                    // or has no url query. Only a custom-tab path that carries a
                                    // url must have that url allowed.
                                    pathApiPath == null ||
                                            !pathApiPath.startsWith("/api/tab/custom/") ||
                                            pathApiUrl == null ||
                                            isDeepLinkAllowed(
                                                pathApiUrl
                                            )
                                } else {
                                    isDeepLinkAllowed(path)
                                }
                                if (isUrlCheckPassed) {
                                    intent = Intent(context, YLFragmentBaseActivity::class.java)
                                    // The full-screen page is hosted by YLFragmentBaseActivity
                                    // with a fake entry built from the normalized path, not from
                                    // the action link.
                                    val fakeEntry = YLCommonEntry.makeFakeEntry(path)
                                    putEntryExtras(context, fakeEntry, bundle)
                                    intent.putExtras(bundle)
                                    context.startActivity(intent)
                                } else {
                                    return YLRouterRedirectResult.Error(MessageString(R.string.exception_disallow_deep_link))
                                }
                            }
                        }
                        YLRouter.Action.SHOP -> {
                            // Takes the check-in id of eight or more alphanumerics directly before
                            // "/checkin". Example: ".../shop/abcd1234/checkin" yields "abcd1234",
                            // and the check-in URL becomes "api/tab/shop/checkin/abcd1234". The
                            // check-in runs only when a fragment is present.
                            val pattern = Pattern.compile("/([a-zA-Z0-9]{8,})/checkin")
                            val matcher = pattern.matcher(url)
                            if (matcher.find()) {
                                val checkinUuid = matcher.group(1)
                                fragment?.let {
                                    val shopUrl = YLAPIUtil.getAbsoluteUrl(context, "api/tab/shop/checkin/$checkinUuid")
                                    val ylGPSCheckin = YLGPSCheckin(fragment, shopUrl)
                                    ylGPSCheckin.startCheckin()
                                }
                            }
                        }
                        YLRouter.Action.USE -> {
                            // The request runs on the io scheduler and the result is delivered on
                            // the main thread. The !! requires the config to carry a request cache
                            // observable.
                            Observable.just(YLStringUtil.fixInnterPathToGlobalPath(context, url))
                                    .observeOn(Schedulers.io())
                                    .map(RequestFromUrlFunction(requestCacheObservable!!))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            CoroutineLaunchConsumer.launchBoth(),
                                            ErrorReportConsumer.async(context),
                                            Functions.EMPTY_ACTION,
                                            Functions.emptyConsumer()
                                    )
                        }
                        YLRouter.Action.FAVORITE -> {
                            val id = uri.getQueryParameter("id")
                            // A missing or empty id ends the action with no change to favorites.
                            if (id == null || id.isEmpty()) return YLRouterRedirectResult.Success
                            val favorite = YLFavorite.getInstance(context, id)
                            favorite.setConsumer(CoroutineLaunchConsumer.launchSingle())
                            favorite.setErrorConsumer(ErrorReportConsumer.async(context))
                            // Toggles the stored state: an existing favorite is deleted, otherwise
                            // it is saved. Both calls report through the consumers set just above.
                            if (favorite.has()) {
                                favorite.delete(requestCacheObservable)
                            } else {
                                favorite.save(requestCacheObservable)
                            }
                        }
                        // These actions are recognized but need no work in this router. They still
                        // return Success.
                        YLRouter.Action.REGISTRATION_OK, YLRouter.Action.REGISTRATION_FAIL, YLRouter.Action.MEMBER_LOGOUT, YLRouter.Action.CLOSE, YLRouter.Action.NOT_IMPLEMENTED, YLRouter.Action.NONE -> {
                        }
                    }
                    return YLRouterRedirectResult.Success
                }
                // endregion

                // region tab barcode
                else if (urlTag == "tab" && type == "codereader") {
                    val completion = uri.getQueryParameter("completion")
                    val codeType = uri.getQueryParameter("codetype")
                    // history counts only by its presence, so "history=0" also enables it.
                    val isHistory = uri.getQueryParameter("history") != null
                    // A code reader link without a completion value opens nothing.
                    if (completion == null || completion.isEmpty()) return YLRouterRedirectResult.Success
                    val formats = YLBarcodeUtil.parseBarcodeType(codeType)
                    bundle.putString("EX_BARCODE_COMPLETION", completion)
                    bundle.putInt("EX_BARCODE_FORMATS", formats)
                    bundle.putBoolean("EX_HISTORY", isHistory)
                    intent = Intent(context, YLBarcodeReaderActivity::class.java)
                    putEntryExtras(context, entry, bundle)
                    intent.putExtras(bundle)
                    if (fragment != null) {
                        // Request code 2 routes the scan result to the fragment's, or else the
                        // activity's, onActivityResult. A plain context gets no result.
                        fragment.startActivityForResult(intent, 2)
                    } else if (context is YLFragmentActivity) {
                        context.startActivityForResult(intent, 2)
                    } else {
                        context.startActivity(intent)
                    }
                    return YLRouterRedirectResult.Success
                }
                // endregion

                //region tab arcore
                else if (urlTag == "tab" && (type == "ar" || type == "arsnap")) {
                    // Below Android N an unsupported-AR message is shown instead. This path needs
                    // a fragment for its parent fragment manager.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        val messageDialog = YLMessageDialog.newInstance(
                                context.getString(R.string.arcore_message_not_support_ar),
                                context.getString(android.R.string.ok),
                                "")
                        messageDialog.show(fragment!!.parentFragmentManager, "MessageDialog")
                        return YLRouterRedirectResult.Success
                    }
                    intent = Intent(context, YLARCoreActivity::class.java)
                    intent.putExtra("EX_REQUEST_URL", uri.toString())
                    intent.putExtra("EX_CONTROLLER", type)
                    if (fragment != null) {
                        // Request code 4 returns the AR result the same way the barcode reader
                        // does.
                        fragment.startActivityForResult(intent, 4)
                    } else if (context is YLFragmentActivity) {
                        context.startActivityForResult(intent, 4)
                    } else {
                        context.startActivity(intent)
                    }
                    return YLRouterRedirectResult.Success
                }
                //endregion

                // region tab photoframe
                else if (urlTag == "tab" && type == "photoframe") {
                    val photoFrameIntent = Intent(context, YLPhotoFrameActivity::class.java)
                    // The photo-frame activity gets the full request URL and loads its own data
                    // from it.
                    photoFrameIntent.putExtra("EX_REQUEST_URL", uri.toString())
                    context.startActivity(photoFrameIntent)
                    return YLRouterRedirectResult.Success
                }
                // endregion

                //region coupon
                //クーポンタブをクリック時、クーポン画面をVisibleで表示
                else if (urlTag == "tab" && type == "coupon" && uri.getQueryParameter("id") != null) {
                    // Inside a YLRedirectFragment this branch does nothing itself. Control then
                    // continues to the shared start logic at the end, with no activityClass set
                    // here.
                    if (fragment is YLRedirectFragment) {
                        //YLRedirectFragmentの場合はActivityを作らずに
                        //何もせず終了
                    } else {
                        //ナビを表示しないためのフラグを渡す
                        bundle.putString("NO_NAVIGATION_BAR", "1")
                        //WebViewに渡すためのEntryをjsonでセット
                        bundle.putString("entry", YLGsonUtil.gson().toJson(entry))
                        // Other hosts get a full-screen YLFragmentBaseActivity without a
                        // navigation bar. The entry JSON is placed in the bundle for the page it
                        // shows.
                        intent = Intent(context, YLFragmentBaseActivity::class.java)
                        putEntryExtras(context, entry, bundle)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                        return YLRouterRedirectResult.Success
                    }
                    //endregion
                } else if (urlTag == "tab" && activityClass == null && (type == "mypage" || type == "pointcard2")) {
                    if (fragment is YLRedirectFragment) {
                        //YLRedirectFragmentの場合はActivityを作らずに
                        //何もせず終了
                    } else {
                        //ナビを表示しないためのフラグを渡す
                        bundle.putString("NO_NAVIGATION_BAR", "1")
                        activityClass = YLFragmentBaseActivity::class.java
                    }
                } else if (urlTag == "tab" && type == "music") {
                    // The music player opens only from YLMainActivity. Elsewhere, control falls
                    // through to the shared start logic.
                    if (context is YLMainActivity) {
                        //Musicタブ
                        context.showMusicPlayer(url)
                        return YLRouterRedirectResult.Success
                    }
                } else if (urlTag == "tab" && type == "form2") {
                    // The form is identified by the last path segment. The cast below requires the
                    // context to be an Activity.
                    val hash = uri.lastPathSegment ?: return YLRouterRedirectResult.Success
                    val formFragment = Form2Fragment.newInstance(hash)
                    FullScreenFragmentActivity.start(context as Activity, formFragment)
                    return YLRouterRedirectResult.Success
                } else if (urlTag == "subscribe" || urlTag == "restore") {
                    val isRestore = urlTag == "restore"
                    // The type segment names the product, matched case-insensitively. Example:
                    // "/api/subscribe/Premium" gives "premium", which matches a contributor named
                    // "PREMIUM"; that contributor's uri becomes the post-purchase redirect target.
                    val skuName = type.lowercase()
                    // feed から skuName を検索
                    val activity = context as Activity
                    // The no-argument Handler binds to the looper of the calling thread. The
                    // delayed runnables below therefore run on that thread.
                    val handler = Handler()
                    val feed = (activity.application as YLApplication).tabbarJson.feed
                    val contributors = feed.contributor ?: listOf()
                    val successMessage: String = if (isRestore) "リストア" else "購入完了"
                    val successDetail: String = if (isRestore) "リストアが完了しました。" else "購入が完了しました\nすでに購入されている場合、再度請求を行うことはありません"
                    val redirectDetail = config

                    // This local uri shadows the parsed link URI for the rest of the branch.
                    var uri: String? = null
                    for (contributor in contributors) {
                        // Contributors without a uri are skipped, and the first match by name
                        // wins.
                        if (contributor.uri.isNullOrEmpty()) continue
                        if (contributor.uri != null && skuName == contributor.name?.lowercase()) {
                            uri = contributor.uri
                            break
                        }
                    }

                    if (uri == null || uri.isEmpty()) {
                        // With no matching contributor, an error is shown after a 100 ms delay and
                        // no billing starts.
                        handler.postDelayed(ShowPurchaseErrorRunnable(activity, context), 100)
                        return YLRouterRedirectResult.Success
                    }

                    // Billing runs only from a YLFragmentActivity. Other contexts return Success
                    // without any purchase.
                    if (context is YLFragmentActivity) {
                        val builder = AlertDialog.Builder(context!!)
                                .setTitle("未購入")
                                .setMessage("購入ができない、または購入が完了しませんでした")
                                .setPositiveButton("OK", null)
                                .setCancelable(true)
                        val billing = YLBillingClient(activity)
                        val single = if (isRestore) billing.restore(skuName) else billing.subscribe(skuName)
                        // The confirmation runnable is shared by the preview path and the purchase
                        // consumer. It receives the config so it can redirect to the contributor
                        // uri.
                        val confirmAction: Runnable = RedirectPostBillingRunnable(context!!, successMessage, successDetail, redirectDetail, uri!!)

                        val isPreview = (activity.application as YLApplication).isPreview
                        // Preview builds skip billing entirely and show the success confirmation
                        // after 100 ms.
                        if (isPreview) {
                            (activity as? FragmentActivity)?.hideProgressDialog()
                            handler.postDelayed(confirmAction, 100)
                        } else {
                            // doFinally closes the billing client after success or error. The
                            // purchase runs on io, and its result reaches the consumers on the
                            // main thread.
                            single
                                    .doFinally(BillingCloseAction(billing))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            PurchaseResultConsumer(isRestore, context!!, skuName, handler, confirmAction, builder),
                                            PurchaseErrorConsumer(isRestore, builder)
                                    )
                        }
                    }
                    return YLRouterRedirectResult.Success
                }

                /**
                 * 単品購入
                 */
                else if (urlTag == "purchase") {
                    // Single-item purchase. The cast requires a YLFragmentActivity, and the !!
                    // below requires a request cache observable.
                    val client = YLBillingClient(context as YLFragmentActivity)
                    val activity = context as FragmentActivity
                    val feed = (activity.application as YLApplication).tabbarJson.feed
                    val skuName = type.lowercase()
                    // feed から skuName を検索
                    val contributors = feed.contributorByName(skuName)
                    val builder = AlertDialog.Builder(context!!)
                            .setTitle("未購入")
                            .setMessage("購入ができない、または購入が完了しませんでした")
                            .setPositiveButton("OK", null)
                            .setCancelable(true)
                    // With no contributor for the product, the progress dialog is hidden and
                    // nothing is bought.
                    if (contributors.isEmpty()) {
                        activity.hideProgressDialog()
                        return YLRouterRedirectResult.Success
                    } else {
                        val single = client.buy(skuName)
                        single
                                .doFinally(BillingCloseAction(client))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        PurchaseBuyConsumer(context!!, skuName, contributors, requestCacheObservable!!, builder),
                                        ErrorReportConsumer.async(builder)
                                )
                    }
                    return YLRouterRedirectResult.Success
                }

                /**
                 * PR検索
                 */
                else if (urlTag == "tab" && type == "pr" && subType == "search") {
                    // PR search needs a fragment to receive the result under request code 10000.
                    // Without one, nothing opens.
                    if (fragment != null) {
                        val searchIntent = Intent(context, YLPrSearchActivity::class.java)
                        searchIntent.putExtra("EX_REQUEST_URL", uri.toString())
                        fragment.startActivityForResult(searchIntent, 10000)
                    }
                    return YLRouterRedirectResult.Success
                }

                /**
                 * 外部アプリ起動
                 */
                else if (urlTag == "launch" && type == "app") {
                    val appScheme = uri.getQueryParameter("scheme")
                    val fallback = uri.getQueryParameter("fallback")
                    if (appScheme != null && appScheme.isNotEmpty()) {
                        try {
                            val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appScheme))
                            // NEW_TASK lets the external app start in its own task.
                            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(launchIntent)
                            return YLRouterRedirectResult.Success
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    // 起動できない場合はマーケットを開く
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$fallback")))
                    // Reached when the scheme is missing or no app handles it. The fallback value
                    // is inserted into the store URL as given.
                    return YLRouterRedirectResult.Success
                }
            }

            //region Activityの起動/遷移処理
            if(intent == null) {
                // The shared start logic. An explicit activityClass comes first. Next, platform
                // URLs inside a YLFragmentActivity swap fragments in place. Anything else opens
                // YLFragmentBaseActivity.
                if (activityClass != null) {
                    intent = Intent(context, activityClass)
                } else if (isYappli && context is YLFragmentActivity) {
                    val activity = context as FragmentActivity
                    putEntryExtras(context, entry, bundle)
                    // Fragment switching returns here, so the entry extras go only into the new
                    // root fragment's arguments.
                    switchFragment(activity, bundle, config)
                    return YLRouterRedirectResult.Success
                } else {
                    intent = Intent(context, YLFragmentBaseActivity::class.java)
                }
            }
            // The entry and navigation title are added to the config's bundle just before launch,
            // whichever intent was chosen.
            putEntryExtras(context, entry, bundle)
            intent.putExtras(bundle)
            context.startActivity(intent)

            return YLRouterRedirectResult.Success
            //endregion
        }

        @JvmStatic
        fun redirectToFakeEntry(fragment: YLBaseFragment, url: String): YLRouterRedirectResult {
            val link = YLLink()
            link._href = url
            // The link type matters downstream. A text/html link on an external host is sent to
            // redirectToUrl, while platform URLs are typed as JSON.
            link._type = if(YLUri(fragment.context, url).isYappli) "application/json" else "text/html"
            return redirectToFakeEntry(fragment, link)
        }

        @JvmStatic
        fun redirectToFakeEntry(fragment: YLBaseFragment, link: YLLink) = redirectToActivity(YLRedirectConfig.from(fragment)
                .fakeEntry(link)
                .build())

        @JvmStatic
        fun redirectToFakeEntry(context: Context, requestCacheObservable: RequestCacheObservable, url: String?) = redirectToActivity(
                context = context,
                requestCacheObservable = requestCacheObservable,
                entry = YLCommonEntry.makeFakeEntry(url))

        @JvmStatic
        fun redirectToFakeEntry(context: Context, requestCacheObservable: RequestCacheObservable, link: YLLink) = redirectToActivity(
                context = context,
                requestCacheObservable = requestCacheObservable,
                entry = YLCommonEntry.makeFakeEntry(link))

        /**
         * Applies the allow list only to deep links whose path starts with /tab/custom/ and that
         * carry a url query. Everything else, including a null or empty url, is forwarded
         * unchecked to redirectToFakeEntry.
         */
        fun redirectFromDeepLink(context: Context, requestCacheObservable: RequestCacheObservable, url: String?): YLRouterRedirectResult {
            url?.let {
                if(it.isNotEmpty()) {
                    val uri = Uri.parse(url)
                    val path = uri.path
                    val targetUrl = uri.getQueryParameter("url")

                    path?.let {
                        if(it.startsWith("/tab/custom/")) {
                            if(targetUrl != null && !isDeepLinkAllowed(targetUrl)) {
                                return YLRouterRedirectResult.Error(MessageString(R.string.exception_disallow_deep_link))
                            }
                        }
                    }
                }
            }

            return redirectToFakeEntry(context, requestCacheObservable, url)
        }

        /**
         * Opens directions in the Maps app through its explicit activity class. If that app is
         * missing, the launch failure is swallowed and nothing happens.
         */
        @JvmStatic
        @JvmOverloads
        fun redirectToRoute(context: Context, src: LatLng? = null, dst: LatLng) {
            // 出発地が指定されていない場合は現在地からのルートになる
            val saddr = if (src != null) "&saddr=${src.latitude},${src.longitude}" else ""
            val routeUrl = "http://maps.google.com/maps?dirflg=d$saddr&daddr=${dst.latitude},${dst.longitude}"
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            intent.data = Uri.parse(routeUrl)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }

        fun restartApp(context: Context) {
            val intent = Intent(context, YLSplashActivity::class.java)
            // NEW_TASK allows a non-activity context to start the splash screen, and CLEAR_TOP
            // removes activities above an existing splash instance.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            // Only an Activity context can be finished. With any other context, the current
            // screens remain until the cleared task replaces them.
            if (context is Activity) {
                context.finish()
            }
        }

        /**
         * Restarts like restartApp but passes the stored activation code and sku, so the splash
         * screen reloads the same app content.
         */
        fun resetApp(context: Context) {
            val intent = Intent(context, YLSplashActivity::class.java)
            intent.putExtra("code", YLActivationCodeManager.getInstance(context).activationCode)
            intent.putExtra("sku", YLDefaultManager.getInstance(context).sku)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            if (context is Activity) {
                context.finish()
            }
        }

        @JvmStatic
        fun getAction(context: Context, url: String): Action {
            val str = YLStringUtil.fixInnterPathToGlobalPath(context, url)
            val uri = YLUri(context, str)
            if (uri.isAction) {
                // pathSegments omits the leading empty segment. A path with the segments api,
                // action, copy therefore has "copy" at index 2 and maps to COPY.
                val paths = uri.httpUrl.pathSegments
                // The five-segment point-card logout path is checked first. Otherwise its first
                // part would reach the generic switch below and be treated as an unknown action.
                if (paths.size > 4) {
                    val first = paths[2]
                    val second = paths[3]
                    val third = paths[4]
                    if (first == "rakuten" && second == "pointcard" && third == "logout") {
                        return Action.RAKUTEN_POINT_CARD_LOGOUT
                    }
                }
                // At least three segments are needed for an action name. The detail segment
                // defaults to empty, so "registration" alone maps to NOT_IMPLEMENTED.
                if (paths.size > 2) {
                    val actionName : String = paths[2]
                    val actionDetail : String = if (paths.size > 3) paths[3] else ""
                    return when (actionName) {
                        "registration" -> when (actionDetail) {
                            "ok" -> YLRouter.Action.REGISTRATION_OK
                            "fail" -> YLRouter.Action.REGISTRATION_FAIL
                            else -> YLRouter.Action.NOT_IMPLEMENTED
                        }

                        "member_logout" -> YLRouter.Action.MEMBER_LOGOUT
                        "logout" -> YLRouter.Action.AUTH_LOGOUT
                        "full_screen" -> YLRouter.Action.FULL_SCREEN
                        "callback" -> YLRouter.Action.CALLBACK
                        "use" -> YLRouter.Action.USE
                        "copy" -> YLRouter.Action.COPY
                        "shop" -> YLRouter.Action.SHOP
                        "close" -> YLRouter.Action.CLOSE
                        "browser" -> YLRouter.Action.BROWSER
                        "open_browser" -> YLRouter.Action.OPEN_BROWSER
                        "favorite" -> YLRouter.Action.FAVORITE
                        "restart" -> YLRouter.Action.RESTART
                        else -> YLRouter.Action.NOT_IMPLEMENTED
                    }
                }
            }
            // URLs that are not action URLs, or action URLs too short to name an action, return
            // NONE.
            return YLRouter.Action.NONE
        }

        @JvmStatic
        fun getFragmentClassWithArgument(context: Context, linkUrl: String): Pair<Class<*>, Bundle?>? {
            var pair: Pair<Class<*>, Bundle?>?
            try {
                val uri = Uri.parse(linkUrl)
                val path = uri.path ?: return null
                // App-scheme and native links lack the "/api" prefix, so it is added to align
                // their segments with API paths.
                val fixedPath = if(uri.scheme != null && (uri.scheme == context.getString(R.string.app_scheme) || uri.scheme == "native")) "/api$path" else path
                val nodes = fixedPath.split("/".toRegex()).toTypedArray()

                // /api/tab/

                if (nodes.size <= 2) {
                    return null
                }

                val urlTag = if (nodes.size > 2) nodes[2] else ""
                val type = if (nodes.size > 3) nodes[3] else ""

                // && binds tighter than ||, so an "asset" first segment is enough on its own. A
                // photo type additionally needs a URI fragment part.
                if (nodes[1] == "asset" || type == "photo" && uri.fragment != null) {
                    //フォトギャラリーへ遷移
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(YLPhotoAssetFragment::class.java as Class<YLBaseFragment>, Bundle())
                } else if (type == "custom") {
                    // Inside the full-screen point-card activity, custom pages open the point-card
                    // login fragment instead of the custom detail page.
                    pair = Pair<Class<*>, Bundle?>(if (context is YLPointCardFullScreenActivity) YLPointCardLoginFragment::class.java else YLCustomDetailFragment::class.java, Bundle())
                } else if (type == "pr" && uri.query != null) {
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(YLPrDetailFragment::class.java as Class<YLBaseFragment>, Bundle())
                } else if (type == "home") {
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(YLHomeFragment::class.java as Class<YLBaseFragment>, Bundle())
                } else if (type == "shop") {
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(YLShopFragment::class.java as Class<YLBaseFragment>, Bundle())
                } else if (nodes.size >= 7 && nodes[4] == "ecconnect") {
                    when (nodes[6]) {
                        "products" -> {
                            @Suppress("UNCHECKED_CAST")
                            pair = Pair<Class<YLBaseFragment>, Bundle?>(YLEcConnectListFragment::class.java as Class<YLBaseFragment>, Bundle())
                        }
                        "product" -> {
                            @Suppress("UNCHECKED_CAST")
                            pair = Pair<Class<YLBaseFragment>, Bundle?>(YLEcConnectDetailFragment::class.java as Class<YLBaseFragment>, Bundle())
                        }
                        else -> { return null }
                    }
                } else if (type == "form2") {
                    val hash = uri.lastPathSegment ?: return null
                    val form2Fragment = Form2Fragment.newInstance(hash)
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(form2Fragment.javaClass as Class<YLBaseFragment>, form2Fragment.arguments)
                } else if (type == "pointcard2") {
                    @Suppress("UNCHECKED_CAST")
                    pair = Pair<Class<YLBaseFragment>, Bundle?>(YLPointCardFragment::class.java as Class<YLBaseFragment>, Bundle())
                } else {
                    // systemTag
                    val fragmentName = "YL" +
                            type +
                            (if (uri.getQueryParameter("id") == null && urlTag != "content") "Fragment" else "DetailFragment")
                    if (fragmentName.lowercase() == "ylbiodetailfragment") {
                        @Suppress("UNCHECKED_CAST")
                        pair = Pair<Class<YLBaseFragment>, Bundle?>(YLBioFragment::class.java as Class<YLBaseFragment>, Bundle())
                    } else if (fragmentName.lowercase() == "ylstampcardfragment" &&
                            context.resources.getInteger(R.integer.api_version) > 20170900) {
                        @Suppress("UNCHECKED_CAST")
                        pair = Pair<Class<YLBaseFragment>, Bundle?>(YLScrollStampcardFragment::class.java as Class<YLBaseFragment>, Bundle())
                    } else {
                        pair = null
                        // A linear search over fragmentClasses in which the first normalized match
                        // wins. Names not in the list yield null.
                        for (fragmentClass in fragmentClasses) {
                            if (normalizeFragmentName(fragmentName) ==
                                    normalizeFragmentName(fragmentClass.simpleName ?: "")) {
                                pair = Pair(fragmentClass.java, Bundle())
                                break
                            }
                        }
                        if (pair == null) {
                            return null
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("YLRouter", "[getFragmentClass] e.getMessage()=" + e.message, e)
                YLCrashlytics.log("[getFragmentClass] linkUrl=$linkUrl")
                YLCrashlytics.sendException(context, e)
                return null
            }

            return pair
        }

        /**
         * The candidates for the name-based lookup. A fragment missing from this list cannot be
         * reached through the generic "YL" + type naming.
         */
        private val fragmentClasses: List<KClass<out YLBaseFragment>> = listOf(YLBioFragment::class,
                YLBookDetailFragment::class,
                YLBookFragment::class,
                YLContactDetailFragment::class,
                YLCouponDetailFragment::class,
                YLCouponFragment::class,
                YLHomeFragment::class,
                YLLegalDetailFragment::class,
                YLLegalFragment::class,
                YLMypageFragment::class,
                YLNotificationFragment::class,
                YLPDFFragment::class,
                YLPhotoAssetFragment::class,
                YLPhotoDetailFragment::class,
                YLPhotoFragment::class,
                YLPrDetailFragment::class,
                YLProductDetailFragment::class,
                YLProductDetailVerticalFragment::class,
                YLProductFragment::class,
                YLShopFragment::class,
                YLVideoFragment::class,
                YLScrollMenuFragment::class,
                YLStampcardFragment::class,
                YLScrollStampcardFragment::class,
                YLFavoriteFragment::class,
                YLRedirectFragment::class)

        /**
         * Example: "YLphoto_detailFragment" becomes "ylphotodetailfragment", which matches
         * YLPhotoDetailFragment. The ROOT locale keeps the lowercase mapping independent of the
         * device language.
         */
        private fun normalizeFragmentName(name: String): String {
            return name.replace("/", "").replace("_", "").lowercase(Locale.ROOT)
        }

        @JvmStatic
        fun getTransition(context: Context, url: String): Transition {
            val fixedUrl = YLStringUtil.fixInnterPathToGlobalPath(context, url)
            val uri = Uri.parse(fixedUrl)
            val host = uri.host

            val path = uri.path ?: ""
            val paths = path.split("/".toRegex()).toTypedArray()
            if (paths.size <= 1 ||
                    host == null || !host.endsWith("yapp.li") ||
                    paths[1] != "api" && paths[1] != "asset") {
                return Transition.NONE
            }

            if (path.startsWith("/api/transition/")) {
                // "/api/transition/" is 16 characters long, so "/api/transition/flipfromleft"
                // leaves "flipfromleft".
                val transition = path.substring(16)
                return when (transition) {
                    "flipfromleft" -> Transition.FLIP_FROM_LEFT
                    else -> Transition.NOT_IMPLEMENTED
                }
            }

            return Transition.NONE
        }

        /**
         * Fragment transactions are committed only while the activity is resumed. In any other
         * state the switch is deferred to an observer, because committing after state is saved
         * throws.
         */
        private fun switchFragment(activity: FragmentActivity, extras: Bundle?, config: YLRedirectConfig) {
            val lifecycle = activity.lifecycle
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                val observer = SwitchFragmentObserver(activity, extras, config)
                activity.lifecycle.addObserver(observer)
                return
            }

            val currentFragment = config.fragment

            // When leaving a YLRedirectFragment, the extras are copied and given that fragment's
            // scroll-menu flag. The caller's bundle is not changed in this case.
            val newExtras =
                    if (config.fragment is YLRedirectFragment) {
                        val currentFragment = config.fragment
                        val tmpExtras = if (extras != null) Bundle(extras) else Bundle()

                        tmpExtras.putBoolean(
                                "BUNDLE_IS_IN_SCROLL_MENU",
                                currentFragment?.arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
                                        ?: false)
                        tmpExtras
                    } else {
                        extras
                    }

            var fragmentManager: FragmentManager? = null
            var parent: Fragment? = null
            if (currentFragment != null) {
                parent = currentFragment.parentFragment

                // A redirect fragment inside a YLRootFragment does not add anything. The parent
                // takes the new arguments and replaces its own content.
                if (currentFragment is YLRedirectFragment && parent is YLRootFragment) {
                    parent.arguments = newExtras
                    parent.changeCurrentFragment()
                    return
                }
            }

            val rootFragment = YLRootFragment()
            rootFragment.arguments = newExtras
            var transaction: FragmentTransaction? = null
            // A nested container is tried only when a global switch is not requested and the
            // current fragment has a parent. Scroll-menu fragments, other than redirect fragments,
            // skip it.
            if (!config.isSwitchGlobalRootFragment && parent != null) {
                val isInScrollMenu = currentFragment?.arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) ?: false

                if (currentFragment is YLRedirectFragment || !isInScrollMenu) {
                    // A root parent uses its child manager. A fragment-in-fragment parent uses its
                    // content root's child manager. Any other parent leaves the manager null,
                    // which forces the activity-level fallback.
                    fragmentManager = if (parent is YLRootFragment) {
                        // 通常のタブバーからの遷移
                        (parent as YLRootFragment).childFragmentManager
                    } else if (parent is YLFragmentInFragment) {
                        // YLAnimationFragmentベース(=カルーセルタブ)の場合
                        (parent as YLFragmentInFragment).contentRootFragment?.childFragmentManager
                    } else {
                        null
                    }
                }
                if (fragmentManager != null) {
                    transaction = fragmentManager.beginTransaction()
                    transaction.add(R.id.content_fragment, rootFragment)
                }
            }
            // The fallback adds the new root fragment to the activity's main content container.
            if (transaction == null) {
                fragmentManager = activity.supportFragmentManager
                transaction = fragmentManager.beginTransaction()
                transaction.add(R.id.content, rootFragment)
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            // Unless the config asks to skip it, the back stack lets the back button remove the
            // added root fragment.
            if (!config.isSkipBackstack) {
                transaction.addToBackStack(null)
            }

            // commit schedules the transaction, so the new fragment is not attached when this
            // method returns.
            transaction.commit()
        }

        /** Switches the fragment once the activity is resumed again, then stops observing. */
        private class SwitchFragmentObserver(
                private val activity: FragmentActivity,
                private val extras: Bundle?,
                private val config: YLRedirectConfig
        ) : LifecycleEventObserver {
            /**
             * The observer removes itself before switching, so it acts on the first resume only.
             * If the activity is destroyed first, the switch never happens.
             */
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    activity.lifecycle.removeObserver(this)
                    switchFragment(activity, extras, config)
                }
            }
        }

        /**
         * Writes into the given bundle and returns the same object. A navigation title is added
         * only from a YLFragmentActivity with a non-empty title.
         */
        private fun putEntryExtras(context: Context, entry: YLCommonEntry, extras: Bundle) : Bundle {
            extras.putString("entry", YLGsonUtil.gson().toJson(entry))
            val activity = context as? YLFragmentActivity
            val navigationTitle = activity?.navigationTitle
            if (navigationTitle != null && navigationTitle.isNotEmpty()) {
                extras.putString("NAVIGATION_TITLE", navigationTitle)
            }
            return extras
        }

        /**
         * Only the scroll-menu flag is carried over from the source fragment; all its other
         * arguments are left behind.
         */
        private fun makeFragmentBundle(fromFragment: YLBaseFragment) : Bundle{
            val currentBundle = fromFragment.arguments
            if (currentBundle != null){
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_IS_IN_SCROLL_MENU", currentBundle.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false))
                return bundle
            }else{
                return Bundle()
            }
        }
    }

    /**
     * Results of getAction. NONE marks URLs that are not actions, and NOT_IMPLEMENTED marks action
     * names this router does not know.
     */
    enum class Action {
        NONE, NOT_IMPLEMENTED, CLOSE, REGISTRATION_OK, REGISTRATION_FAIL, BROWSER, CALLBACK, USE, COPY, FAVORITE, RESTART, SHOP, AUTH_LOGOUT,RAKUTEN_POINT_CARD_LOGOUT, OPEN_BROWSER, FULL_SCREEN,MEMBER_LOGOUT
    }

    /**
     * Results of getTransition. FLIP_FROM_LEFT is the one named transition, and unknown names give
     * NOT_IMPLEMENTED.
     */
    enum class Transition {
        NONE, NOT_IMPLEMENTED, FLIP_FROM_LEFT
    }
}
