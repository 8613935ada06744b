/*
 * Offers static tracking calls that forward to one lazily created YLAppsFlyer instance. On first
 * use, getInstance looks up a module class by name through reflection. It uses that class if it
 * can be built with no arguments and is a YLAppsFlyer. Otherwise it falls back to this base class,
 * whose open methods only write debug logs. The chosen instance is cached, so later calls skip the
 * lookup.
 */
package li.yapp.sdk.support

import android.app.Application
import android.content.Context

import kotlin.reflect.full.primaryConstructor
import timber.log.Timber

/**
 * AppsFlyer機能をサポートするクラス
 */
open class YLAppsFlyer {

    companion object {

        /** このクラスのTAGを表す */
        private val TAG = YLAppsFlyer::class.java.simpleName

        /** YLAppsFlyer のインスタンス */
        private var instance: YLAppsFlyer? = null

        /**
         * YLAppsFlyerを返す
         * もしAppsFlyerモジュールがimportされていればそのAppsFlyerモジュール(YLAppsFlyerModule)を返し、
         * 無ければこのクラスのインスタンス(YLAppsFlyer)を返す
         */
        fun getInstance(): YLAppsFlyer {
            val current = instance
            if (current != null) {
                return current
            }

            // Any Throwable, such as a missing class or a constructor that needs arguments, yields
            // the base class. A null primary constructor or a result that is not a YLAppsFlyer
            // also yields it.
            val implementation: YLAppsFlyer = try {
                val clazz = Class.forName("li.yapp.appsflyer.YLAppsFlyerModule")
                val classReference = clazz.kotlin
                val constructor = classReference.primaryConstructor
                constructor?.call() as? YLAppsFlyer ?: YLAppsFlyer()

            } catch (exception: Throwable) {
                YLAppsFlyer()
            }

            // The fallback is cached as well, so a failed lookup is never retried.
            instance = implementation
            return implementation
        }

        /**
         * static関数
         */

        fun setup(application: Application) {
            // Each static helper resolves the instance and delegates with the same arguments.
            getInstance().setup(application)
        }

        fun dispose(application: Application) {
            getInstance().dispose(application)
        }

        fun sendScreenEvent(context: Context, screenName: String) {
            getInstance().sendScreenEvent(context, screenName)
        }

        fun sendWebViewEvent(context: Context, url: String?) {
            getInstance().sendWebViewEvent(context, url)
        }

        fun sendEvent(context: Context, category: String, action: String, label: String, value: String) {
            getInstance().sendEvent(context, category, action, label, value)
        }

        fun sendPurchaseEvent(context: Context, revenue: String?, contentId: String?, currency: String?, description: String?) {
            getInstance().sendPurchaseEvent(context, revenue, contentId, currency, description)
        }
    }

    /**
     * 初期化処理
     */
    open fun setup(application: Application) {
        Timber.tag(TAG).d("[setup] application=${application}")
    }

    /**
     * 設定破棄
     */
    open fun dispose(application: Application) {
        Timber.tag(TAG).d("[dispose] application=${application}")
    }

    /**
     * 画面サイト計測
     */
    open fun sendScreenEvent(context: Context, screenName: String) {
        Timber.tag(TAG).d("[sendScreenEvent] context=${context}, screenName=${screenName}")
    }

    /**
     * WebViewサイト計測
     */
    open fun sendWebViewEvent(context: Context, url: String?) {
        Timber.tag(TAG).d("[sendWebViewEvent] context=${context}, url=${url}")
    }

    /**
     * サイト・計測
     */
    open fun sendEvent(context: Context, category: String, action: String, label: String, value: String) {
        // Builds the log text step by step, giving for example "context=C, category=a, action=b,
        // label=c, value=d".
        val contextString = "context=$context"
        val appendCategory = "${contextString}, category=${category}"
        val appendAction = "${appendCategory}, action=${action}"
        val appendLabel = "${appendAction}, label=${label}"
        val appendValue = "${appendLabel}, value=$value"

        Timber.tag(TAG).d("[sendEvent] ${appendValue}")
    }

    /**
     * サイト購入計測
     */
    open fun sendPurchaseEvent(context: Context, revenue: String?, contentId: String?, currency: String?, description: String?) {
        // Uses the same pattern as sendEvent. Null arguments appear as the text null.
        val contextString = "context=$context"
        val appendRevenue = "${contextString}, revenue=${revenue}"
        val appendContentId = "${appendRevenue}, contentId=${contentId}"
        val appendCurrency = "${appendContentId}, currency=${currency}"
        val appendDescription = "${appendCurrency}, description=${description}"

        Timber.tag(TAG).d("[sendPurchaseEvent] $appendDescription")
    }
}
