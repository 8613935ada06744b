/*
 * Wraps a Play Billing client for one activity in RxJava flows for buying, subscribing, restoring
 * and checking purchases. Each flow is a chain of steps held in small classes. A flow connects
 * through startConnection and asks whether the SKU is already purchased. It then acknowledges a
 * purchase that needs it, or fetches the SKU's details and starts the purchase. Results travel as
 * YLPurchaseResult values, whose YLBillingClientResultType picks the next step, while the store's
 * purchase updates reach onPurchasesUpdated and go on to listener. The companion's shouldSwitchApp
 * runs check() and reports its decision through a callback.
 */
package li.yapp.sdk.support

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * アプリ内課金（Google Play Billing）のクライアント。
 * Every answer comes from the store: where it cannot be reached, the flows end in the localised
 * errors, and nothing counts as purchased.
 */
class YLBillingClient(val activity: Activity) : PurchasesUpdatedListener {

    /**
     * 課金処理の結果。The purchase consumers of the router read it by ordinal: OK (0) is a completed
     * purchase, ITEM_ALREADY_OWNED (2) and ITEM_ACKNOWLEDGE (6) an item the user already has.
     */
    enum class YLBillingClientResultType {
        /**
         * The order is part of the contract: consumers read ordinals, so moving or inserting an
         * entry changes what 0, 2 and 6 mean. onPurchasesUpdated itself yields only OK,
         * USER_CANCELED, ITEM_ALREADY_OWNED, SERVICE_UNAVAILABLE and ERROR.
         */
        OK,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        NEED_ACKNOWLEDGE,
        SERVICE_UNAVAILABLE,
        ERROR,
        ITEM_ACKNOWLEDGE
    }

    /**
     * Either list may be null. For NEED_ACKNOWLEDGE, the purchases are what the already-purchased
     * steps hand to acknowledgePurchase.
     */
    class YLPurchaseResult(
        val result: YLBillingClientResultType,
        val purchases: List<Purchase>?,
        val skuDetails: List<SkuDetails>?
    )

    class YLBillingClientException(message: String) : Exception(message)

    interface YLBillingUpdatesListener {
        fun onPurchaseUpdated(result: YLBillingClientResultType, purchases: List<Purchase>?)
    }

    /** 購入フローの結果の通知先 */
    var listener: YLBillingUpdatesListener? = null

    /**
     * Built once per instance and not connected until startConnection; setListener(this) routes
     * the store's purchase updates to onPurchasesUpdated.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // The three codes about a missing or lost service collapse into SERVICE_UNAVAILABLE, and
        // every code not named, such as DEVELOPER_ERROR or ITEM_UNAVAILABLE, becomes ERROR.
        val result = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> YLBillingClientResultType.OK
            BillingClient.BillingResponseCode.USER_CANCELED -> YLBillingClientResultType.USER_CANCELED
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> YLBillingClientResultType.ITEM_ALREADY_OWNED
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> YLBillingClientResultType.SERVICE_UNAVAILABLE
            else -> YLBillingClientResultType.ERROR
        }
        // With no listener set, the update is dropped; purchases are passed on as the store gave
        // them, possibly null.
        listener?.onPurchaseUpdated(result, purchases)
    }

    /** 課金サービスに接続し、接続できたかを返す */
    fun startConnection(): Single<Boolean> = Single.create { emitter ->
        if (billingClient.isReady) {
            // A client that is already ready answers true at once, so when buy calls
            // queryAlreadyPurchased after its own connection step, no second setup is made.
            emitter.onSuccess(true)
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // A setup code other than OK yields false rather than an error, so callers
                    // branch on the Boolean.
                    emitter.onSuccess(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect after setup has already answered is ignored, since a Single
                    // emitter accepts only its first result.
                    emitter.onSuccess(false)
                }
            })
        }
    }

    /**
     * The connection ends only when the Completable is subscribed, not when close is called.
     */
    fun close(): Completable = Completable.fromAction { billingClient.endConnection() }

    /**
     * A synchronous query; the subscription flow asks it only after its connection step has
     * reported true.
     */
    fun areSubscriptionsSupported(): Boolean =
        billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode ==
            BillingClient.BillingResponseCode.OK

    /** 所有している購入を SKU タイプごとに取得する */
    fun queryPurchases(): Single<Map<String, Purchase.PurchasesResult>> =
        Single.create(YLBillingClientQueryPurchases1(this))

    /** sku が購入済みか（ITEM_ALREADY_OWNED）、承認待ちか（NEED_ACKNOWLEDGE）、未購入か（ERROR） */
    fun queryAlreadyPurchased(sku: String): Single<YLPurchaseResult> =
        startConnection()
            .flatMap(YLBillingClientQueryAlreadyPurchased1(this))
            .flatMap(YLBillingClientQueryAlreadyPurchased2(sku))

    /**
     * Connects by itself, so it can follow queryAlreadyPurchased directly in the buy, subscribe
     * and restore flows.
     */
    fun acknowledgePurchase(purchases: List<Purchase>?, sku: String): Single<YLPurchaseResult> =
        startConnection().flatMap(YLBillingClientAcknowledgePurchase1(this, purchases, sku))

    /**
     * Does not connect. In this file it runs only after queryAlreadyPurchased, whose chain has
     * already connected.
     */
    fun querySkuDetails(skuType: String, sku: String): Single<List<SkuDetails>> =
        Single.create(YLBillingClientQuerySkuDetails1(this, skuType, sku))

    /** sku の購入フローを開始し、その結果を返す */
    fun queryPurchase(sku: String, skuDetailsList: MutableList<SkuDetails>): Single<YLPurchaseResult> =
        Single.create(YLBillingClientQueryPurchase1(this, sku, skuDetailsList))

    /** 承認済みの購入の SKU */
    fun check(): Observable<String> = Observable.create(YLBillingClientCheck1(this))

    /** 単品購入 */
    fun buy(sku: String): Single<YLPurchaseResult> = Single.create(YLBillingClientBuy1(this, sku))

    /** 定期購入 */
    fun subscribe(sku: String): Single<YLPurchaseResult> = Single.create(YLBillingClientSubscribe1(this, sku))

    /** リストア: 購入済みの sku の結果、無ければエラー */
    fun restore(sku: String): Single<YLPurchaseResult> = Single.create(YLBillingClientRestore1(this, sku))

    companion object {
        const val TAG = "YLBillingClient"

        /**
         * アプリ切り替えの要否を判定する: true when the app of purchaseKey is one of the tab bar's paid
         * contributors and none of them has been purchased.
         */
        fun shouldSwitchApp(
            activity: Activity,
            tabbarJson: YLTabbarJSON,
            purchaseKey: String,
            callback: (Boolean, Throwable?) -> Unit
        ) {
            // 課金対象の contributor が無ければ切り替えない
            tabbarJson.feed.contributor.takeIf { it.isNotEmpty() }?.let { ylContributors ->
                val client = YLBillingClient(activity)
                // Each call makes a fresh client. any() ends the check at the first SKU the
                // predicate accepts and answers false if check() completes with none. doFinally
                // hands the client to its action on success, error or disposal. Because subscribe
                // returns a Disposable, the trailing elvis fires only for an empty contributor
                // list.
                client.check()
                    .any(YLBillingClientCompanionShouldSwitchAppInlinedLetLambda1<List<YLContributor>>(ylContributors, activity, callback, purchaseKey))
                    .doFinally(YLBillingClientCompanionShouldSwitchApp111(client))
                    .subscribe(
                        YLBillingClientCompanionShouldSwitchAppInlinedLetLambda2<List<YLContributor>>(ylContributors, activity, callback, purchaseKey),
                        YLBillingClientCompanionShouldSwitchAppInlinedLetLambda3<List<YLContributor>>(ylContributors, activity, callback, purchaseKey)
                    )
            } ?: callback(false, null)
        }
    }
}

/** Asks the store for the details of sku. */
class YLBillingClientQuerySkuDetails1(
    val client: YLBillingClient,
    val skuType: String,
    val sku: String
) : SingleOnSubscribe<List<SkuDetails>> {
    /**
     * Each call asks for exactly one SKU of the given type; the answer goes through
     * YLBillingClientQuerySkuDetails11 to the emitter.
     */
    override fun subscribe(emitter: SingleEmitter<List<SkuDetails>>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(skuType).build()
        client.billingClient.querySkuDetailsAsync(params, YLBillingClientQuerySkuDetails11(emitter))
    }
}

/** Emits the SKU of every acknowledged purchase, or the check error when the store is unreachable. */
class YLBillingClientCheck1(val client: YLBillingClient) : ObservableOnSubscribe<String> {
    /**
     * The inner chain is built inside subscribe, so every subscriber of check() makes its own
     * connection and purchase query.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        client.startConnection()
            .flatMap(YLBillingClientCheck11(this))
            .subscribe(YLBillingClientCheck12(emitter), YLBillingClientCheck13(emitter))
    }
}

class YLBillingClientCheck11(val outer: YLBillingClientCheck1) :
    Function<Boolean, Single<Map<String, Purchase.PurchasesResult>>> {
    /**
     * A failed connection skips the store query; the Single from YLBillingClientCheck111 is cast
     * to the map type so that both branches share one result type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(serviceConnected: Boolean): Single<Map<String, Purchase.PurchasesResult>> =
        if (serviceConnected) outer.client.queryPurchases()
        else Single.create(YLBillingClientCheck111(this) as SingleOnSubscribe<Map<String, Purchase.PurchasesResult>>)
}

/** 単品購入: an item already owned is answered as such (acknowledged first when needed), else it is bought. */
class YLBillingClientBuy1(val client: YLBillingClient, val sku: String) :
    SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        // One mapping instance per subscription, shared with YLBillingClientBuy13 so that its
        // non-ERROR branch answers exactly like the owned cases.
        val alreadyPurchasedResult = YLBillingClientBuy1AlreadyPurchasedResult1(this)
        client.startConnection()
            .flatMap(YLBillingClientBuy12(this))
            .flatMap(YLBillingClientBuy13(this, alreadyPurchasedResult))
            .subscribe({ emitter.onSuccess(it) }, YLBillingClientBuy15(emitter))
    }
}

class YLBillingClientBuy1AlreadyPurchasedResult1(val outer: YLBillingClientBuy1) :
    Function<YLBillingClient.YLPurchaseResult, Single<YLBillingClient.YLPurchaseResult>> {
    /**
     * Reached only from YLBillingClientBuy13 with a non-ERROR result, so the last branch covers
     * any other non-ERROR value, such as OK or USER_CANCELED.
     */
    override fun apply(purchaseResult: YLBillingClient.YLPurchaseResult): Single<YLBillingClient.YLPurchaseResult> =
        when (purchaseResult.result) {
            // Example: queryAlreadyPurchased answers NEED_ACKNOWLEDGE, and YLBillingClientBuy13
            // passes it here as not ERROR, so acknowledgePurchase gets its purchases with this
            // sku. ITEM_ALREADY_OWNED is wrapped by YLBillingClientBuy1AlreadyPurchasedResult21
            // instead.
            YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED ->
                Single.create(YLBillingClientBuy1AlreadyPurchasedResult21(purchaseResult))
            YLBillingClient.YLBillingClientResultType.NEED_ACKNOWLEDGE ->
                outer.client.acknowledgePurchase(purchaseResult.purchases, outer.sku)
            else -> Single.create(YLBillingClientBuy1AlreadyPurchasedResult11(this))
        }
}

/** Not connected: the purchase error; else whether sku is owned. */
class YLBillingClientBuy12(val outer: YLBillingClientBuy1) :
    Function<Boolean, Single<YLBillingClient.YLPurchaseResult>> {
    /**
     * queryAlreadyPurchased starts its own connection, which answers true at once because this
     * step already connected.
     */
    override fun apply(serviceConnected: Boolean): Single<YLBillingClient.YLPurchaseResult> =
        if (serviceConnected) outer.client.queryAlreadyPurchased(outer.sku)
        else Single.create(YLBillingClientBuy121(this))
}

/** Not owned (ERROR): buys sku when the store knows it; else the already-purchased answer. */
class YLBillingClientBuy13(
    val outer: YLBillingClientBuy1,
    val alreadyPurchasedResult: YLBillingClientBuy1AlreadyPurchasedResult1
) : Function<YLBillingClient.YLPurchaseResult, Single<YLBillingClient.YLPurchaseResult>> {
    /**
     * ERROR means the SKU is not yet purchased, so only then are its INAPP details fetched. An
     * empty list builds the Single from YLBillingClientBuy131, while one or more details start
     * queryPurchase with a mutable copy.
     */
    override fun apply(purchaseResult: YLBillingClient.YLPurchaseResult): Single<YLBillingClient.YLPurchaseResult> =
        if (purchaseResult.result != YLBillingClient.YLBillingClientResultType.ERROR) {
            alreadyPurchasedResult.apply(purchaseResult)
        } else {
            outer.client.querySkuDetails(BillingClient.SkuType.INAPP, outer.sku).flatMap { skuDetailsList ->
                if (skuDetailsList.isEmpty()) Single.create(YLBillingClientBuy131(this))
                else outer.client.queryPurchase(outer.sku, skuDetailsList.toMutableList())
            }
        }
}

/** 定期購入: like the single purchase, for a subscription SKU. */
class YLBillingClientSubscribe1(val client: YLBillingClient, val sku: String) :
    SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        val alreadyPurchasedResult = YLBillingClientSubscribe1AlreadyPurchasedResult1(this)
        // Unlike the buy flow, the connection step only passes true on, and the owned check moves
        // into YLBillingClientSubscribe13 behind the subscription-support test.
        client.startConnection()
            .flatMap(YLBillingClientSubscribe12(this))
            .flatMap(YLBillingClientSubscribe13(this, alreadyPurchasedResult))
            .subscribe({ emitter.onSuccess(it) }, YLBillingClientSubscribe15(emitter))
    }
}

class YLBillingClientSubscribe1AlreadyPurchasedResult1(val outer: YLBillingClientSubscribe1) :
    Function<YLBillingClient.YLPurchaseResult, Single<YLBillingClient.YLPurchaseResult>> {
    /**
     * Reached only from YLBillingClientSubscribe13 with a non-ERROR result. NEED_ACKNOWLEDGE is
     * acknowledged with this sku, and other results end in the Single from
     * YLBillingClientSubscribe1AlreadyPurchasedResult11.
     */
    override fun apply(purchaseResult: YLBillingClient.YLPurchaseResult): Single<YLBillingClient.YLPurchaseResult> =
        when (purchaseResult.result) {
            YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED ->
                Single.create(YLBillingClientSubscribe1AlreadyPurchasedResult21(purchaseResult))
            YLBillingClient.YLBillingClientResultType.NEED_ACKNOWLEDGE ->
                outer.client.acknowledgePurchase(purchaseResult.purchases, outer.sku)
            else -> Single.create(YLBillingClientSubscribe1AlreadyPurchasedResult11(this))
        }
}

/** Not connected: the purchase error. */
class YLBillingClientSubscribe12(val outer: YLBillingClientSubscribe1) : Function<Boolean, Single<Any>> {
    /**
     * The true value is passed on as Any only to trigger the next step; YLBillingClientSubscribe13
     * ignores it.
     */
    override fun apply(serviceConnected: Boolean): Single<Any> =
        if (serviceConnected) Single.just(serviceConnected) else Single.create(YLBillingClientSubscribe121(this))
}

/** Subscriptions unsupported: the purchase error; not owned: subscribes; else the already-purchased answer. */
class YLBillingClientSubscribe13(
    val outer: YLBillingClientSubscribe1,
    val alreadyPurchasedResult: YLBillingClientSubscribe1AlreadyPurchasedResult1
) : Function<Any, Single<YLBillingClient.YLPurchaseResult>> {
    override fun apply(connected: Any): Single<YLBillingClient.YLPurchaseResult> {
        // Asked after the connection step, since the feature test is a synchronous call on the
        // connected client.
        if (!outer.client.areSubscriptionsSupported()) {
            return Single.create(YLBillingClientSubscribe131(this))
        }
        return outer.client.queryAlreadyPurchased(outer.sku).flatMap { purchaseResult ->
            if (purchaseResult.result != YLBillingClient.YLBillingClientResultType.ERROR) {
                alreadyPurchasedResult.apply(purchaseResult)
            } else {
                // Inside this lambda, this is still the YLBillingClientSubscribe13 instance, so an
                // empty SUBS detail list builds the same Single as unsupported subscriptions.
                outer.client.querySkuDetails(BillingClient.SkuType.SUBS, outer.sku).flatMap { skuDetailsList ->
                    if (skuDetailsList.isEmpty()) Single.create(YLBillingClientSubscribe131(this))
                    else outer.client.queryPurchase(outer.sku, skuDetailsList.toMutableList())
                }
            }
        }
    }
}

/** リストア: the owned purchase of sku (acknowledged first when needed), else the restore error. */
class YLBillingClientRestore1(val client: YLBillingClient, val sku: String) :
    SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        // No separate connection step: queryAlreadyPurchased connects by itself, and any error it
        // raises goes straight to the emitter.
        client.queryAlreadyPurchased(sku)
            .flatMap(YLBillingClientRestore1AlreadyPurchasedResult1(this))
            .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
    }
}

class YLBillingClientRestore1AlreadyPurchasedResult1(val outer: YLBillingClientRestore1) :
    Function<YLBillingClient.YLPurchaseResult, Single<YLBillingClient.YLPurchaseResult>> {
    override fun apply(purchaseResult: YLBillingClient.YLPurchaseResult): Single<YLBillingClient.YLPurchaseResult> =
        when (purchaseResult.result) {
            // Unlike buy, a not-purchased ERROR also lands here and ends in the Single from
            // YLBillingClientRestore1AlreadyPurchasedResult11, so nothing is bought.
            YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED ->
                Single.create(YLBillingClientRestore1AlreadyPurchasedResult21(purchaseResult))
            YLBillingClient.YLBillingClientResultType.NEED_ACKNOWLEDGE ->
                outer.client.acknowledgePurchase(purchaseResult.purchases, outer.sku)
            else -> Single.create(YLBillingClientRestore1AlreadyPurchasedResult11(this))
        }
}
