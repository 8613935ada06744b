/*
 * Drives a product detail screen: reloadData fetches product data through the use case on an IO
 * thread, then on the main thread fills the LiveData fields, stores the favorite id and cart URLs,
 * and hands lists to the Callback for drawing. The favorite and cart actions read the state that
 * reloadData stores, so they do nothing useful until a load has succeeded. Adding to the cart
 * loads cartAddUrl in a WebView that is never shown, and its page or error events decide whether
 * the cart dialog or an error snackbar appears. Choosing a variation reloads the whole screen for
 * that variation's id, and Factory builds the view model with its three constructor arguments.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo
import li.yapp.sdk.features.ecconnect.domain.usecase.YLEcConnectDetailUseCase
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectDetailData
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell
import li.yapp.sdk.features.ecconnect.presentation.view.dialog.YLCartDialog
import li.yapp.sdk.util.YLAPIUtil

/*
 [概要]
 　商品詳細画面
 　※支払い等はECサイトに飛ばしてそこで処理させる
*/
class YLEcConnectDetailViewModel(
    private val contentName: String,
    private val useCase: YLEcConnectDetailUseCase,
    private val callBack: Callback
) : ViewModel(), YLEcConnectVariationCell.Callback, YLCartDialog.Callback {
    // 商品情報
    val itemData = MutableLiveData<ProductDetailInfo>()
    // 金額
    val itemPrice = MutableLiveData<String>()
    /**
     * Color int that reloadData picks from the sale status, so the price text can be tinted to
     * match the price shown.
     */
    val priceColor = MutableLiveData<Int>()


    /** フェイバリットボタン状態 */
    val isFavorite = MutableLiveData<Boolean>()

    // 商品注記
    val cautionMessage = MutableLiveData<String>()

    // フェイバリットID
    private var favoriteId = ""
    /**
     * Checkout URL from the last successful load; while it is still empty, openCartWeb does
     * nothing.
     */
    private var cartUrl = ""
    /**
     * URL that a hidden WebView loads to add the item; while it is empty, onClickBuyButton returns
     * at once.
     */
    private var cartAddUrl = ""

    /**
     * onClickBuyButton goes on only while this is BEFORE; the WebViewClient sets it back to BEFORE
     * when the page finishes or fails, and the public setter lets other code change it too.
     */
    var nowCartStatus = CartStatus.BEFORE

    companion object {
        @JvmField val TAG = YLEcConnectDetailViewModel::class.java.simpleName

        // カートボタン状態
        enum class CartStatus {
            /**
             * BEFORE means the add button may be pressed; ADDING is sent to changeCartButton while
             * the cart request runs.
             */
            BEFORE,
            ADDING
        }
    }

    // お気に入りボタンタップ時
    val favoriteClickListener = View.OnClickListener {
        Log.v(TAG, "[favoriteClickListener] view=$it")
        // The view is used only for logging; the toggle is ignored until isFavorite holds a loaded
        // value.
        changeFavoriteStatus()
    }

    // カートボタンタップ時
    fun onClickBuyButton(view: View) {
        if(nowCartStatus != CartStatus.BEFORE || cartAddUrl.isEmpty()) {
            return
        }

        // カート追加ボタンを押せないようにする
        callBack.changeCartButton(CartStatus.ADDING)
        // The label is "id-name"; with no product loaded, Kotlin templates give "null-null".
        callBack.sendEventForAddCart(
            contentName,
            "カートに追加",
            "${itemData.value?.id}-${itemData.value?.name}"
        )

        // Built from the tapped view's context and never attached to a layout, so its only job is
        // to run the cart add request.
        val webView = WebView(view.context)

        // userAgentに情報を追加する
        val userAgent = "${webView.settings.userAgentString} ${YLAPIUtil.getUserAgent(view.context)}"
        webView.settings.userAgentString = userAgent
        webView.webViewClient = object : WebViewClient() {
            // onPageFinished still fires after a failed load, so this flag keeps a failed request
            // from also opening the cart dialog.
            var isError = false

            /**
             * EC カート追加時に発生するエラーを処理する
             */
            private fun handleCartError() {
                // The error path shows the snackbar, turns the button back on and frees the
                // WebView, so a new tap can start a fresh request.
                callBack.showAddCartErrorSnackbar()
                nowCartStatus = CartStatus.BEFORE
                // カートへ追加ボタンを押せるようにする
                callBack.changeCartButton(CartStatus.BEFORE)
                webView.destroy()
            }

            // With no error flagged, a finished page counts as a successful add, and the cart
            // dialog opens.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isError) {
                    Log.d(TAG, "[onPageFinished] success!!!!")
                    nowCartStatus = CartStatus.BEFORE
                    // カートへ追加ボタンを押せるようにする
                    callBack.changeCartButton(CartStatus.BEFORE)
                    callBack.openCartDialog()
                    // webviewを破棄する
                    webView.destroy()
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Failed images or scripts are ignored; only a failed main page counts as a failed
                // cart add.
                if (!request.isForMainFrame) return
                isError = true
                super.onReceivedError(view, request, error)
                handleCartError()
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                isError = true
                // The default WebViewClient cancels the load on an SSL error, and the request is
                // then handled as a failed add.
                super.onReceivedSslError(view, handler, error)
                handleCartError()
            }
        }
        webView.loadUrl(cartAddUrl)
    }

    // カートダイアログ「カートへ」タップ時
    override fun openCartWeb() {
        // Records the move-to-cart event first, then asks the view to open the checkout page.
        if (cartUrl.isNotEmpty()) {
            callBack.sendEventForMoveCart(
                contentName,
                "購入手続きへ",
                "${itemData.value?.id}-${itemData.value?.name}"
            )
            callBack.openCartWeb(cartUrl)
        }
    }

    @SuppressLint("CheckResult")
    fun reloadData(id: String) {
        useCase.reloadData(id, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: YLEcConnectDetailData ->
                Log.i(TAG, "[reloadData][success] data=$data")
                // The title joins name and id, e.g. contentName "Shop", name "Shirt", id "42"
                // gives "Shop- Shirt：42".
                callBack.sendScreen("$contentName- ${data.product.name}：${data.product.id}", data.favoriteId)

                val isSale = data.product.status.isSale
                itemData.value = data.product
                // The sale price is used only when the item is on sale and salePrice is present;
                // on sale with a null salePrice, the regular price is shown.
                itemPrice.value = if(isSale && data.product.salePrice != null) data.product.salePrice?.text else data.product.price.text
                // Sale prices get the red color and all other prices the gray one.
                priceColor.value = if(isSale) Color.parseColor("#FF4E64") else Color.parseColor("#555555")

                // フェイバリット更新
                favoriteId = data.favoriteId
                // Must come after favoriteId is set, because getFavoriteStatus reads that field.
                getFavoriteStatus()

                cartUrl = data.cartUrl
                cartAddUrl = data.cartAddUrl
                cautionMessage.value = data.product.comment

                // Images reach the view sorted from the lowest to the highest priority value.
                callBack.refreshView(
                    data.product,
                    taxText = data.taxText,
                    imageList = data.product.images.sortedBy { it.priority },
                    colorList = data.colorVariationList,
                    sizeList = data.sizeVariationList,
                    relatedList = data.variationList,
                    appearanceInfo = data.appearanceData
                )
            }, { e ->
                Log.e(TAG, "[reloadData][error] error.message=${e.message}", e)
                // On a failed load, none of the fields or stored URLs change, so values from an
                // earlier load stay in place.
                callBack.showErrorSnackbar()
            })
    }

    // フェイバリット状態取得
    @SuppressLint("CheckResult")
    private fun getFavoriteStatus() {
        // Any error is shown as not favorited rather than leaving the button state empty.
        useCase.getFavoriteStatus(favoriteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isFavorite: Boolean ->
                Log.i(TAG, "[getFavoriteStatus][success] isFavorite=$isFavorite")
                this.isFavorite.value = isFavorite
            }, { e: Throwable ->
                Log.e(TAG, "[getFavoriteStatus][error] error.message=${e.message}", e)
                isFavorite.value = false
            })
    }

    // フェイバリット状態変更
    @SuppressLint("CheckResult")
    private fun changeFavoriteStatus() {
        // Reads the current state and sends the opposite request; the shown state changes only
        // after the server call succeeds.
        isFavorite.value?.let { isFavorite: Boolean ->
            if (isFavorite) {
                // 削除
                useCase.deleteFavorite(favoriteId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Set on the main thread because of observeOn.
                        this.isFavorite.value = false
                    }, { e: Throwable ->
                        Log.e(TAG, "[changeFavoriteStatus][error] error.message=${e.message}", e)
                        // お気に入り状態を元に戻す
                        useCase.addFavorite(favoriteId, false)
                            .subscribeOn(Schedulers.io())
                            .doOnComplete {
                                // The rollback chain has no observeOn, so doOnComplete runs on an
                                // IO thread, and postValue must be used instead of setting value.
                                this.isFavorite.postValue(true)
                            }
                            .subscribe({}, { re: Throwable ->
                                Log.e(TAG, "[changeFavoriteStatus][error] error.message=${re.message}", re)
                            })
                        // The snackbar is shown right away, without waiting for the rollback
                        // request to finish.
                        callBack.showFavoriteErrorSnackbar()
                    })
            } else {
                // 追加
                useCase.addFavorite(favoriteId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        this.isFavorite.value = true
                    }, { e: Throwable ->
                        Log.e(TAG, "[changeFavoriteStatus][error] error.message=${e.message}", e)

                        // お気に入り状態を元に戻す
                        useCase.deleteFavorite(favoriteId, false)
                            .subscribeOn(Schedulers.io())
                            .doOnComplete {
                                // Same rollback as the delete branch: the value is posted from a
                                // background thread once the delete completes.
                                this.isFavorite.postValue(false)
                            }
                            .subscribe({}, { re: Throwable ->
                                Log.e(TAG, "[changeFavoriteStatus][error] error.message=${re.message}", re)
                            })
                        callBack.showFavoriteErrorSnackbar()
                    })
            }
        }
    }

    /**
     * Hooks into the screen for drawing, navigation, analytics and error snackbars; every UI
     * effect of this view model goes through them.
     */
    interface Callback {
        /**
         * 表示更新
         */
        fun refreshView(
            productDetail: ProductDetailInfo,
            taxText: String,
            imageList: List<ProductInfo.Image>,
            colorList: List<YLEcConnectVariationCell>,
            sizeList: List<YLEcConnectVariationCell>,
            relatedList: List<ProductSummaryInfo>,
            appearanceInfo: DetailAppearanceInfo
        )

        /**
         * カートボタン表示切替
         */
        fun changeCartButton(status: CartStatus)

        /**
         * カートダイアログ表示
         */
        fun openCartDialog()

        /**
         * カートウェブ画面表示
         */
        fun openCartWeb(url: String)

        /**
         * スクリーン追加
         */
        fun sendScreen(title: String, screenNameId: String)

        /**
         * カート追加のイベント追加
         */
        fun sendEventForAddCart(category: String, action: String, label: String)

        /**
         * カートに移動のイベント追加
         */
        fun sendEventForMoveCart(category: String, action: String, label: String)

        /**
         * カラー変更のイベントを追加
         */
        fun sendEventForColorChange(category: String, action: String, label: String)

        /**
         * サイズ変更のイベントを追加
         */
        fun sendEventForSizeChange(category: String, action: String, label: String)

        /**
         * エラースナックバー表示
         * ※詳細読み込み時
         */
        fun showErrorSnackbar()

        /**
         * エラースナックバー表示
         * ※カートに追加時
         */
        fun showAddCartErrorSnackbar()

        /**
         * エラースナックバー表示
         * ※フェイバリット動作時
         */
        fun showFavoriteErrorSnackbar()
    }

    /**
     * Called when a color or size cell is chosen: sends the matching analytics event with the
     * variation id, then reloads the screen for that id.
     */
    override fun changeVariation(
        type: YLEcConnectVariationCell.Companion.VariationType,
        variation: ProductInfo.Variation
    ) {
        Log.d(TAG, "[changeVariation] type=$type, variation=$variation")
        when(type){
            YLEcConnectVariationCell.Companion.VariationType.COLOR -> {
                callBack.sendEventForColorChange(
                    contentName,
                    "カラー",
                    variation.id
                )
            }
            YLEcConnectVariationCell.Companion.VariationType.SIZE -> {
                callBack.sendEventForSizeChange(
                    contentName,
                    "サイズ",
                    variation.id
                )
            }
        }
        // The variation id is used as the product id, so price, images, favorite state and cart
        // URLs all change to those of the variation.
        reloadData(variation.id)
    }

    /**
     * Needed because the view model has no no-argument constructor; it passes the stored arguments
     * to the one it has.
     */
    class Factory(
        private val contentName: String,
        private val useCase: YLEcConnectDetailUseCase,
        private val callBack: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.v(TAG, "[create] modelClass=$modelClass")
            // Reflection looks for a public constructor taking exactly (String, use case,
            // Callback); a subclass without one ends in NoSuchMethodException, which is rethrown
            // as a RuntimeException.
            if (YLEcConnectDetailViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    modelClass.getConstructor(
                        String::class.java,
                        YLEcConnectDetailUseCase::class.java,
                        Callback::class.java
                    ).let {
                        return it.newInstance(contentName, useCase, callBack)
                    }
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            // Other classes go to NewInstanceFactory, which needs a no-argument constructor.
            return super.create(modelClass)
        }
    }
}
