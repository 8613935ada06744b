package li.yapp.sdk.support

import android.app.Application
import android.content.Context
import kotlin.reflect.full.primaryConstructor

/**
 * A class in charge of interacting with Repro module.
 * This will do all the work on the released module, don't do anything on the no-op version.
 */
open class YLRepro {

    /**
     * Facade over an optional module: with the module class absent, every call reaches the empty
     * defaults below and does nothing.
     */
    companion object {
        private var instance: YLRepro? = null

        /**
         * Unlike the other wrappers this lookup is public; the first call caches whichever
         * implementation it got.
         */
        fun getInstance(): YLRepro =
            instance
                    ?: try {
                        // A missing module makes forName throw, and the catch caches a no-op
                        // instance so later calls do not retry the lookup.
                        val clazz = Class.forName("li.yapp.repro.YLReproModule")
                        (clazz.kotlin.primaryConstructor?.call() as? YLRepro ?: YLRepro())
                            .apply { instance = this }
                    } catch (e: Exception) {
                        YLRepro().apply { instance = this }
                    }

        // Repro
        fun setup(application: Application) = getInstance().setup(application)

        /**
         * Empty in the no-op; call it with the same Application passed to setup so an
         * implementation can release what setup created.
         */
        fun dispose(application: Application) = getInstance().dispose(application)

        /**
         * The no-op always answers false, so callers can handle the message through their own path
         * whenever the module is absent.
         */
        fun isReproPush(context: Context, data: Map<String, String>) = getInstance().isReproPush(context, data)

        /**
         * A null token is accepted and passed through unchanged to the implementation.
         */
        fun setRegistrationID(token: String?) = getInstance().setRegistrationID(token)

        // Repro Commerce Tracking
        fun trackViewContent(contentId: String,
                             contentName: String? = null,
                             contentCategory: String? = null,
                             value: Double? = null,
                             currency: String? = null,
                             extras: Map<String, Any>? = null) =
            getInstance().trackViewContent(contentId, contentName, contentCategory, value, currency, extras)

        /**
         * The companion wrappers repeat the defaults of the instance methods, so either entry
         * point gives the same behaviour when arguments are left out.
         */
        fun trackSearch(contentId: String? = null,
                        contentCategory: String? = null,
                        value: Double? = null,
                        currency: String? = null,
                        searchString: String? = null,
                        extras: Map<String, Any>? = null) =
            getInstance().trackSearch(contentId, contentCategory, value, currency, searchString, extras)

        /**
         * contentId is required here and in trackViewContent and trackPurchase, but optional in
         * the other commerce events.
         */
        fun trackAddToCart(contentId: String,
                           contentName: String? = null,
                           contentCategory: String? = null,
                           value: Double? = null,
                           currency: String? = null,
                           extras: Map<String, Any>? = null) =
            getInstance().trackAddToCart(contentId, contentName, contentCategory, value, currency, extras)

        /**
         * Purchase is the only event that makes value and currency required; the parameter order
         * differs from the other events, so pass arguments by name.
         */
        fun trackPurchase(contentId: String,
                          value: Double,
                          currency: String,
                          contentName: String? = null,
                          contentCategory: String? = null,
                          numItems: Int? = null,
                          extras: Map<String, Any>? = null) =
            getInstance().trackPurchase(contentId, value, currency, contentName, contentCategory, numItems, extras)

        /**
         * Each forwarder passes every argument through unchanged in the same order as the instance
         * method it calls.
         */
        fun trackAddToWishlist(contentId: String? = null,
                               contentName: String? = null,
                               contentCategory: String? = null,
                               value: Double? = null,
                               currency: String? = null,
                               extras: Map<String, Any>? = null) =
            getInstance().trackAddToWishlist(contentId, contentName, contentCategory, value, currency, extras)

        /**
         * numItems is accepted only by this call and by trackPurchase.
         */
        fun trackInitiateCheckout(contentId: String? = null,
                                  contentName: String? = null,
                                  contentCategory: String? = null,
                                  value: Double? = null,
                                  currency: String? = null,
                                  numItems: Int? = null,
                                  extras: Map<String, Any>? = null) =
            getInstance().trackInitiateCheckout(contentId, contentName, contentCategory, value, currency, numItems, extras)

        /**
         * The no-op ignores every argument, so nothing is recorded when the module is absent.
         */
        fun trackAddPaymentInfo(contentId: String? = null,
                                contentCategory: String? = null,
                                value: Double? = null,
                                currency: String? = null,
                                extras: Map<String, Any>? = null) =
            getInstance().trackAddPaymentInfo(contentId, contentCategory, value, currency, extras)

        /**
         * Unlike the product events, this one takes no contentId or category.
         */
        fun trackCompleteRegistration(contentName: String? = null,
                                      value: Double? = null,
                                      currency: String? = null,
                                      status: String? = null,
                                      extras: Map<String, Any>? = null) =
            getInstance().trackCompleteRegistration(contentName, value, currency, status, extras)

        /**
         * Takes no contentId, unlike most of the product events.
         */
        fun trackLead(contentName: String? = null,
                      contentCategory: String? = null,
                      value: Double? = null,
                      currency: String? = null,
                      extras: Map<String, Any>? = null) =
            getInstance().trackLead(contentName, contentCategory, value, currency, extras)

        /**
         * Has no value or currency, since a share carries no amount.
         */
        fun trackShare(contentId: String? = null,
                       contentName: String? = null,
                       contentCategory: String? = null,
                       serviceName: String? = null,
                       extras: Map<String, Any>? = null) =
            getInstance().trackShare(contentId, contentName, contentCategory, serviceName, extras)

        // Repro Custom Tracking
        fun track(name: String, extras: Map<String, Any>? = null) = getInstance().track(name, extras)
    }

    // Repro
    open fun setup(application: Application) {}

    /**
     * Empty by default; subclasses override it to undo setup.
     */
    open fun dispose(application: Application) {}

    /**
     * Defaults to false, meaning the message is not recognised without the module.
     */
    open fun isReproPush(context: Context, data: Map<String, String>): Boolean {
        return false
    }

    /**
     * Empty by default; the token may be null.
     */
    open fun setRegistrationID(token: String?) {}

    // Repro Commerce Tracking
    /**
     * 商品閲覧をトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param extras 商品拡張パラメータ
     */
    open fun trackViewContent(contentId: String,
                              contentName: String? = null,
                              contentCategory: String? = null,
                              value: Double? = null,
                              currency: String? = null,
                              extras: Map<String, Any>? = null) {}

    /**
     * サイト内検索をトラッキングします
     *
     * @param contentId 商品ID
     * @param contentCategory 商品カテゴリ名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param searchString サイト内検索キーワード
     * @param extras 商品拡張パラメータ
     */
    open fun trackSearch(contentId: String? = null,
                         contentCategory: String? = null,
                         value: Double? = null,
                         currency: String? = null,
                         searchString: String? = null,
                         extras: Map<String, Any>? = null) {}

    /**
     * カートに入れたことをトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param value 商品金額
     * @param currency 商品通貨
     * @param extras 商品拡張パラメータ
     */
    open fun trackAddToCart(contentId: String,
                            contentName: String? = null,
                            contentCategory: String? = null,
                            value: Double? = null,
                            currency: String? = null,
                            extras: Map<String, Any>? = null) {}

    /**
     * 商品購入をトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param value 受注総額
     * @param currency 受注通貨
     * @param contentCategory カテゴリ名
     * @param numItems 数量
     * @param extras 商品拡張パラメータ
     */
    open fun trackPurchase(contentId: String,
                           value: Double,
                           currency: String,
                           contentName: String? = null,
                           contentCategory: String? = null,
                           numItems: Int? = null,
                           extras: Map<String, Any>? = null) {}

    /**
     * ウィッシュリストに追加したことをトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param extras 商品拡張パラメータ
     */
    open fun trackAddToWishlist(contentId: String? = null,
                                contentName: String? = null,
                                contentCategory: String? = null,
                                value: Double? = null,
                                currency: String? = null,
                                extras: Map<String, Any>? = null) {}

    /**
     * チェックアウトを開始したことをトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param value 受注総額
     * @param currency 商品通貨
     * @param numItems 商品数
     * @param extras 商品拡張パラメータ
     */
    open fun trackInitiateCheckout(contentId: String? = null,
                                   contentName: String? = null,
                                   contentCategory: String? = null,
                                   value: Double? = null,
                                   currency: String? = null,
                                   numItems: Int? = null,
                                   extras: Map<String, Any>? = null) {}

    /**
     * 支払い方法の追加をトラッキングします
     *
     * @param contentId 商品ID
     * @param contentCategory 商品カテゴリ名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param extras 商品拡張パラメータ
     */
    open fun trackAddPaymentInfo(contentId: String? = null,
                                 contentCategory: String? = null,
                                 value: Double? = null,
                                 currency: String? = null,
                                 extras: Map<String, Any>? = null) {}

    /**
     * ユーザー登録をトラッキングします
     *
     * @param contentName 商品名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param status ステータス
     * @param extras 商品拡張パラメータ
     */
    open fun trackCompleteRegistration(contentName: String? = null,
                                       value: Double? = null,
                                       currency: String? = null,
                                       status: String? = null,
                                       extras: Map<String, Any>? = null) {}

    /**
     * リード(ユーザーが何か資料をダウンロードする、メルマガを登録するなどのアクション)をトラッキングします
     *
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param value 商品単価
     * @param currency 商品通貨
     * @param extras 商品拡張パラメータ
     */
    open fun trackLead(contentName: String? = null,
                       contentCategory: String? = null,
                       value: Double? = null,
                       currency: String? = null,
                       extras: Map<String, Any>? = null) {}

    /**
     * ソーシャルメディアによるシェアをトラッキングします
     *
     * @param contentId 商品ID
     * @param contentName 商品名
     * @param contentCategory 商品カテゴリ名
     * @param serviceName ソーシャルメディアの名前
     * @param extras 商品拡張パラメータ
     */
    open fun trackShare(contentId: String? = null,
                        contentName: String? = null,
                        contentCategory: String? = null,
                        serviceName: String? = null,
                        extras: Map<String, Any>? = null) {}

    // Repro Custom Tracking
    /**
     * Reproのカスタムトラッキングイベントをトラッキングします
     *
     * @param name イベント名
     * @param extras 拡張パラメータ
     */
    open fun track(name: String, extras: Map<String, Any>? = null) {}
}
