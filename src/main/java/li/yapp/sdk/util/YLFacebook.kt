/*
 * Asks the Facebook SDK for deferred app link data when the facebook_app_id resource is non-empty.
 * Any target URI received is handed to YLRedirectConfig as a fake entry and redirected. The
 * builder comes from the context when it is a YLMainActivity or a YLBaseFragment, and otherwise
 * from the given RequestCacheObservable.
 */
package li.yapp.sdk.util

import android.content.Context
import com.facebook.applinks.AppLinkData
import li.yapp.sdk.R
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * FacebookSDK関係のユーティリティ
 */
object YLFacebook {
    private const val TAG = "YLFacebook"

    /**
     * facebookのapp linking用にapp link dataの取得
     *
     * @param context コンテキスト
     * @param requestCacheObservable YLRedirectConfig にセットする非同期リクエストオブジェクト　
     */
    @JvmOverloads
    @JvmStatic
    fun fetchDeferredAppLink(
        context: Context,
        requestCacheObservable: RequestCacheObservable? = null
    ) {
        // With an empty app id the fetch is skipped and no handler is created.
        if (context.getString(R.string.facebook_app_id).isNotEmpty()) {
            AppLinkData.CompletionHandler { appLinkData ->
                if (appLinkData != null && appLinkData.targetUri != null) {
                    val configBuilder: YLRedirectConfig.Builder
                    if (context is YLMainActivity) {
                        configBuilder = YLRedirectConfig.from(context)
                    } else if ((context as Any) is YLBaseFragment) {
                        configBuilder = YLRedirectConfig.from(context as Any as YLBaseFragment)
                    } else if (requestCacheObservable != null) {
                        configBuilder = YLRedirectConfig.from(context, requestCacheObservable)
                    } else {
                        // With no activity, fragment or observable available, the link data is
                        // dropped without any redirect.
                        return@CompletionHandler
                    }
                    configBuilder.fakeEntry(appLinkData.targetUri.toString()).redirect()
                }
            }.let {
                AppLinkData.fetchDeferredAppLinkData(context, it)
            }
        }
    }
}
