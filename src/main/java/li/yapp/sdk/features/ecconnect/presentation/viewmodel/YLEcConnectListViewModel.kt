/*
 * Runs a paged product search screen: it builds query strings from the current search parameter,
 * calls the use case on the io scheduler and applies each result on the main thread, publishing
 * the list data, the cells and the count text as LiveData. Cells are published only once a
 * favorites set is known, so a first page that arrives before favorites is held in pendingItemList
 * until getFavoriteSet merges and publishes it. Favorite toggles from cells go through
 * cellCallback, and navigation and UI effects go out through Callback. setup must run before
 * loading, or the subscriptions are not tracked, and onCleared disposes the tracked ones.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.ecconnect.data.api.SearchAppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.SearchInfo
import li.yapp.sdk.features.ecconnect.domain.entity.SearchParam
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.usecase.YLEcConnectListUseCase
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectListData

/**
 * The uri serves twice: it seeds the initial search parameter and, in onClickFilter, supplies the
 * base address and path segment for the filter screen.
 */
class YLEcConnectListViewModel(
    private val uri : Uri,
    private val contentName: String,
    @JvmField val useCase: YLEcConnectListUseCase,
    @JvmField val callback: Callback
) : ViewModel() {
    companion object {
        @JvmField val TAG = YLEcConnectListViewModel::class.java.simpleName
    }

    // 一覧画面の状態
    private var isLoading = false
    /**
     * Replaced by startSearchItemList, and read by every query, the filter and the free word
     * search.
     */
    private var nowSearchParam : SearchParam = SearchParam.getSearchParamFromUri(uri)
    /**
     * Filled only by a successful reloadData, and onClickFilter does nothing until it is set.
     */
    private var paramData : QueryParamInfo? = null
    private var searchAppearanceResponse : SearchAppearanceResponse? = null
    private var freeWordSearchInfo : AppearanceInfo? = null
    /**
     * Null means favorites have not been read yet. searchItemList holds its results back while it
     * is null, and addSearchList appends a page only when it is set.
     */
    @JvmField var favoriteSet : Set<String>? = null
    /**
     * Published by getFavoriteSet only while productListCells still has no value.
     */
    private var pendingItemList : List<YLEcConnectCell>? = null

    // Rx用
    private var disposables : CompositeDisposable? = null

    /**
     * Carries the search result with its item list emptied, because the cells are published
     * separately after favorites are merged in.
     */
    private val _productListData = MutableLiveData<YLEcConnectListData>()
    val productListData: LiveData<YLEcConnectListData>
        get() = _productListData
    private val _productListCells = MutableLiveData<List<YLEcConnectCell>>()
    val productListCells: LiveData<List<YLEcConnectCell>>
        get() = _productListCells
    val totalCountView = MutableLiveData<String>()
    private var cartUrl : String = ""
    /**
     * Last page requested, counted from 1. searchItemList resets it, and addSearchList raises it
     * before the request and lowers it again on failure: after pages 1 and 2 it is 2, and a failed
     * call for page 3 leaves it at 2, so the next call asks for page 3 again.
     */
    private var pageNumber : Long = 1

    /**
     * SwipeRefresh発火時に呼ばれる処理
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // A pull to refresh reruns the current search from page 1.
        searchItemList()
    }

    /**
     * ECconnect一覧画面表示用のRecyclerのItem毎に処理を設定するCallback
     * - ECconnect一覧画面でお気に入りの取得処理が完了した時(getFavoriteSet())
     * - ECconnect一覧画面でお気に入りボタンを押下した時
     * - ECconnect一覧画面でECconnect一覧Itemを選択した時
     * にECconnect一覧画面のリスト表示に状態を反映させる必要があるので、
     * ViewModel内で処理するものも存在する。
     */
    private val cellCallback = object : YLEcConnectCell.Callback {
        override fun changeFavoriteStatus(favoriteId: String) {
            // お気に入りの状態を変更する（お気に入りのonClickイベントはaddSearchList()、searchItemList()で設定される）
            Log.d(TAG, "[changeFavoriteStatus]")
            // Every cell with this id is toggled, and each match starts its own request.
            productListCells.value?.forEach { cell ->
                if (cell.favoriteId == favoriteId) {
                    // The new state is the inverse of the cell's own flag, not a lookup in
                    // favoriteSet.
                    changeFavorite(cell, !cell.isFavorite)
                }
            }
        }

        override fun openEcConnectDetail(view: View, detailArgs: Bundle) {
            Log.d(TAG, "[openEcConnectDetail] view=$view, detailArgs=$detailArgs")
            callback.openEcConnectDetail(view, detailArgs)
        }

        override fun openEcConnectLiteDetail(url: String) {
            Log.d(TAG, "[openEcConnectLiteDetail]")
            callback.openEcConnectLiteDetail(url)
        }
    }

    // お気に入り登録状態更新処理
    private fun changeFavorite(cell: YLEcConnectCell, changeFavoriteStatus: Boolean) {
        Log.d(TAG, "[changeFavoriteStatus] itemList=$cell, changeFavoriteStatus=$changeFavoriteStatus")

        // On success, favoriteSet and every cell with the id are updated. On failure, the cells
        // keep their old flags and only the favorite error snackbar is shown.
        if (changeFavoriteStatus) {
            useCase.addFavorite(cell.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // If favorites were never read, the set stays null.
                        favoriteSet = favoriteSet?.plus(cell.favoriteId)
                        productListCells.value?.let { cells ->
                            _productListCells.value = cells.map {
                                // Rebuilt from the list current when the request completes, so
                                // pages appended while it ran are kept, and the new list object
                                // lets observers see the change.
                                if (it.favoriteId == cell.favoriteId) it.copy(isFavorite = true) else it
                            }
                        }
                    },
                    {
                        callback.showFavoriteErrorSnackbar()
                    }
                ).let {
                    disposables?.add(it)
                }
        } else {
            useCase.deleteFavorite(cell.favoriteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        favoriteSet = favoriteSet?.minus(cell.favoriteId)
                        productListCells.value?.let { cells ->
                            _productListCells.value = cells.map {
                                if (it.favoriteId == cell.favoriteId) it.copy(isFavorite = false) else it
                            }
                        }
                    },
                    {
                        callback.showFavoriteErrorSnackbar()
                    }
                ).let {
                    disposables?.add(it)
                }
        }
    }

    // お気に入り登録状態を一覧のセルに反映する
    private fun mergeFavoriteToProductListCells(list: List<YLEcConnectCell>, set: Set<String>): List<YLEcConnectCell> {
        // Overwrites every flag: with set {a}, a cell a marked false becomes true and a cell b
        // marked true becomes false.
        return list.map { it.copy(isFavorite = set.contains(it.favoriteId)) }
    }

    /**
     * Must be called before any load so that subscriptions land in this container.
     */
    fun setup() {
        disposables = CompositeDisposable()
    }

    /**
     * SearchParamによる商品検索を開始する
     *
     * @param param SearchParam
     */
    fun startSearchItemList(param: SearchParam) {
        // The new parameter takes effect at once, and the list restarts from page 1.
        this.nowSearchParam = param
        searchItemList()
    }

    /**
     * EcConnectListDataを使って、ECconnect一覧データの読み込み&ListViewを更新する。
     *
     */
    @SuppressLint("CheckResult")
    fun searchItemList() {
        this.isLoading = true
        this.pageNumber = 1

        // The parameter string is joined with "&" and the page is appended, so "a=1&b=2" gives
        // "a=1&b=2&page=1".
        val query = "${nowSearchParam.getStringParam("&")}&page=1"

        // Only the first page call receives the uri; later pages send the query alone.
        useCase.searchGoodsList(uri, query, this.cellCallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on success and on error, so the refresh spinner always closes.
                callback.closeRefreshIcon()
            }
            .subscribe(
                { result ->
                    Log.d(TAG, "[searchItemList][success] listData=$result")
                    this.isLoading = false
                    // For a content name Shop and a parameter string x, the title is "Shop-（x）".
                    callback.sendScreen("$contentName-（${nowSearchParam.getStringParam()}）", result.screenNameId)
                    // The data is published without its items; the items go through
                    // _productListCells.
                    _productListData.value = result.copy(itemList = emptyList())
                    totalCountView.value = result.countText
                    // カートURLの更新
                    cartUrl = result.cartUrl
                    // AppearanceInfoの更新
                    searchAppearanceResponse = result.searchAppearanceResponse
                    // フリーワード検索画面用設定情報の更新
                    freeWordSearchInfo = result.freeWordSearchInfo

                    // If favorites are known, the merged cells appear now with an instant scroll
                    // to top. Otherwise they wait in pendingItemList, with a smooth scroll, until
                    // getFavoriteSet publishes them.
                    favoriteSet?.let { set ->
                        _productListCells.value = mergeFavoriteToProductListCells(result.itemList, set)
                        callback.scrollToTop(false)
                    } ?: run {
                        pendingItemList = result.itemList
                        callback.scrollToTop(true)
                    }
                },
                { error ->
                    Log.e(TAG, "[searchItemList][error] error.message=${error.message}", error)
                    this.isLoading = false
                    callback.showErrorSnackbar()
                }
            ).let {
                disposables?.add(it)
            }
    }

    /**
     * EcConnectListDataを使って、ECconnect一覧データを追加読み込み&ListViewを更新する。
     *
     */
    @SuppressLint("CheckResult")
    fun addSearchList() {

        // Any load in progress, including the first page or reloadData, blocks this, so repeated
        // scroll triggers do not request the same page twice.
        if (this.isLoading) {
            return
        }

        this.isLoading = true
        this.pageNumber += 1
        val query = "${nowSearchParam.getStringParam("&")}&page=$pageNumber"

        useCase.addSearchGoodsList(query, this.cellCallback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Log.d(TAG, "[addSearchList][success] itemList=$result")

                    // The new page goes after the cells already shown. While favoriteSet is null,
                    // the fetched page is not appended.
                    favoriteSet?.let { note ->
                        _productListCells.value = productListCells.value.orEmpty() +
                            mergeFavoriteToProductListCells(result, note)
                    }
                    this.isLoading = false
                },
                { error ->
                    Log.e(TAG, "[addSearchList][error] error.message=${error.message}", error)
                    this.pageNumber -= 1
                    this.isLoading = false
                    callback.showErrorSnackbar()
                }
            ).let {
                disposables?.add(it)
            }
    }

    @SuppressLint("CheckResult")
    fun reloadData() {
        // Holding isLoading during the parameter request keeps addSearchList from starting.
        this.isLoading = true

        // QueryParamsの読み込み
        useCase.requestSearchParam()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Log.d(TAG, "[reloadData][success] searchParamData=$result")
                    this.isLoading = false
                    // Kept for onClickFilter, which needs it to build SearchInfo.
                    paramData = result.queryparams

                    // ここまで正常に終了すれば、View系の制御を有効化する。
                    callback.controlViewEnable(true)
                },
                { error ->
                    Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                    this.isLoading = false
                    callback.showErrorSnackbar()
                }
            )

        // お気に入りSetの読み込み
        getFavoriteSet()
    }

    // ECconnect一覧画面表示用
    fun getFavoriteSet() {
        // Runs alongside the parameter request in reloadData, not after it, so either may finish
        // first.
        useCase.getFavoriteList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Log.d(TAG, "[getFavoriteSet][success] favoriteSet=$result")
                    // The whole set is replaced, and the cells shown or pending are re-marked from
                    // it.
                    favoriteSet = result

                    // When favorites arrive after the list has been shown, the existing cells are
                    // re-marked. If no list has been shown yet, a list held back by searchItemList
                    // is merged and published.
                    (productListCells.value ?: pendingItemList)?.let { cells ->
                        _productListCells.value = mergeFavoriteToProductListCells(cells, result)
                    }
                },
                { error ->
                    Log.e(TAG, "[getFavoriteSet][error] error.message=${error.message}", error)
                    // The list is shown all the same, marked from the favorites known so far (none
                    // if they were never read), and the user is told.
                    val set = favoriteSet ?: mutableSetOf()
                    // After a failure the set is no longer null, so later searches publish their
                    // cells at once instead of waiting for favorites.
                    favoriteSet = set
                    (productListCells.value ?: pendingItemList)?.let { cells ->
                        _productListCells.value = mergeFavoriteToProductListCells(cells, set)
                    }
                    callback.showErrorSnackbar()
                }
            ).let {
                disposables?.add(it)
            }
    }

    fun onClickUpwardArrow() {
        // The arrow always scrolls smoothly.
        callback.scrollToTop(true)
    }

    fun onClickFilter() {
        // The filter opens only when the scheme, host, fifth path segment, query parameters and
        // appearance response are all present. Otherwise the click is ignored. A port of the URI
        // stays in the base, as the repository keeps it.
        val scheme = uri.scheme?.takeIf { it.isNotEmpty() } ?: return
        val host = uri.host?.takeIf { it.isNotEmpty() } ?: return
        // A port of 8080 appends ":8080". Port -1 means the URI has none, so nothing is appended.
        val baseUri = "${scheme}://${host}" + if (uri.port != -1) ":${uri.port}" else ""

        // Index 4 is the fifth segment; a path with fewer segments ignores the click.
        val path = uri.pathSegments.getOrNull(4) ?: return

        val paramData = paramData ?: return

        val appearanceResponse = searchAppearanceResponse ?: return

        // Carries the current parameter so the filter screen opens with the active conditions.
        val searchInfo = SearchInfo(baseUri, path, paramData, nowSearchParam, appearanceResponse)

        callback.openEcConnectFilter(searchInfo)
    }

    fun onClickCart() {
        // cartUrl is empty until a search succeeds, and is passed on as it is.
        callback.openCartWeb(cartUrl)
    }

    fun onClickSearch() {
        // Set only by a successful searchItemList, so searching is ignored before the first
        // result.
        val freeWordSearchInfo = freeWordSearchInfo ?: return
        // フリーワードを設定（ただし、freeWordがnullの場合は空文字）
        callback.openEcConnectSearch(FreeWordSearchInfo(nowSearchParam.freeWord.orEmpty(), freeWordSearchInfo))
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes every subscription added since setup.
        disposables?.dispose()
    }

    /**
     * Passes the screen's uri, name, use case and callback into the view model, which
     * NewInstanceFactory alone cannot do because it needs a no-argument constructor.
     */
    class Factory(
        private val uri: Uri,
        private val contentName: String,
        private val useCase: YLEcConnectListUseCase,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d(TAG, "[create] modelClass=$modelClass")
            // The check accepts this class and its subclasses. Any other class falls back to the
            // no-argument creation of the parent factory.
            return if (YLEcConnectListViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // getConstructor finds only a public constructor with exactly these four
                    // parameter types. Every reflection failure is rethrown as a RuntimeException
                    // that names the class.
                    modelClass.getConstructor(
                        Uri::class.java,
                        String::class.java,
                        YLEcConnectListUseCase::class.java,
                        Callback::class.java
                    ).newInstance(uri, contentName, useCase, callback)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            } else {
                super.create(modelClass)
            }
        }
    }

    /**
     * Implemented by the screen. The view model calls it from main-thread subscribers, from UI
     * handlers, and from the cell callbacks.
     */
    interface Callback {
        fun controlViewEnable(enable: Boolean)
        fun showErrorSnackbar()
        fun showFavoriteErrorSnackbar()
        fun closeRefreshIcon()
        /**
         * True for held-back lists and the arrow, false right after cells are published directly.
         */
        fun scrollToTop(smoothScroll : Boolean)
        fun openEcConnectDetail(view: View, detailArgs: Bundle)
        fun openEcConnectLiteDetail(url : String)
        fun openEcConnectFilter(searchInfo: SearchInfo)
        fun openCartWeb(url: String)
        fun openEcConnectSearch(freeWordSearchInfo: FreeWordSearchInfo)
        fun sendScreen(title : String, screenNameId : String)
    }
}
