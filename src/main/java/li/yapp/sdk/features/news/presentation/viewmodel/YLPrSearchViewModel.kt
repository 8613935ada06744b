/*
 * Drives a PR search screen through a State LiveData. Gaining focus loads search history. A search
 * action, or tapping a cell that has no link, builds a query URL from url and the search text and
 * loads results. Both loads run on an IO thread and deliver on the main thread, where they set
 * cells and state. History cells get this view model as their callback, and result loads pass it
 * to the use case. Theme colours are read from the application once in init. The url and callback
 * properties are assigned from outside, and Factory creates the view model reflectively from the
 * application and use case.
 */
package li.yapp.sdk.features.news.presentation.viewmodel

import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.features.news.domain.usecase.YLPrSearchUseCase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLColorUtil

class YLPrSearchViewModel(
    application: YLApplication
    , private val useCase: YLPrSearchUseCase
): AndroidViewModel(application)
        , YLPrSearchCell.Callback {

    companion object {
        private val tag = YLPrSearchViewModel::class.java.simpleName
    }

    /**
     * History loads go HistoryLoading then HistoryLoaded or Error, and result loads go
     * ResultLoading then ResultLoaded or Error; Ready is only the initial value.
     */
    enum class State {
        Ready
        , HistoryLoading
        , HistoryLoaded
        , ResultLoading
        , ResultLoaded
        , Error
    }

    interface Callback {
        fun onResultCountClick()
        fun hideSoftwareKeyboard()
        fun redirect(link: YLLink)
        fun onCancelClick()
    }

    /**
     * Holds only the result request, so a new search can dispose the previous one; history
     * subscriptions are not stored.
     */
    private var disposable: Disposable? = null
    /**
     * Search endpoint whose empty query parameters are the slots reloadData fills with the search
     * text; null or empty makes reloadData end in Error.
     */
    var url: String? = null
    var callback: Callback? = null
    /**
     * reloadData will not search while this is null or empty, and redirect overwrites it with a
     * tapped cell's title.
     */
    val searchText = MutableLiveData<String>()

    val state = MutableLiveData<State>(State.Ready)
    val resultCount = MutableLiveData<String>("")
    val cells = MutableLiveData<List<YLPrSearchCell>>()
    /**
     * The colours start at 0 and are replaced in init.
     */
    val backgroundColor = MutableLiveData<Int>(0)
    val searchBarIconColor = MutableLiveData<Int>(0)
    val cancelButtonTextColor = MutableLiveData<Int>(0)
    val resultCountTextColor = MutableLiveData<Int>(0)

    init {
        backgroundColor.value = application.getColor("tableview-background-color")
        // The icon uses the cell text colour with its alpha changed by YLColorUtil.changeAlpha
        // with 0.4f.
        searchBarIconColor.value = YLColorUtil.changeAlpha(application.getColor("tableviewcell-text-color"), 0.4f)
        cancelButtonTextColor.value = application.getColor("tableviewcell-detailtext-color")
        resultCountTextColor.value = application.getColor("tableviewcell-detailtext-color")
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the pending result request unless it is already disposed.
        disposable?.let { if (it.isDisposed != true) { disposable } else null }?.dispose()
    }

    fun onFocusChanged(hasFocus: Boolean) {
        // Losing focus does nothing. The state is set before the url check, so with a null url it
        // stays HistoryLoading.
        if (hasFocus) {
            state.value = State.HistoryLoading
            url?.let { url ->
                useCase.reloadHistory(url, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    {cells ->
                        Log.d(tag, "[reloadHistory][success] cells=$cells")

                        // Registering this view model on each cell routes cell taps to redirect.
                        cells.forEach { cell ->
                            cell.callback = this
                        }
                        this.cells.value = cells
                        state.value = State.HistoryLoaded
                    }
                    , { error ->
                        Log.e(tag, "[reloadData][error] error.message=${error.message}", error)
                        state.value = State.Error
                    })
            }
        }
    }


    fun onCancelClick() {
        callback?.onCancelClick()
    }

    fun onResultCountClick() {
        callback?.onResultCountClick()
    }

    /**
     * Returns true only for IME_ACTION_SEARCH, which consumes the action; any other action returns
     * false and is left to default handling.
     */
    fun onSearchAction(actionId: Int, event: KeyEvent?): Boolean {
        Log.d(tag, "[onSearchAction] actionId=$actionId, event=$event")
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            callback?.hideSoftwareKeyboard()
            reloadData()
            return true
        }
        return false
    }

    override fun redirect(imageUrl: String, title: String?, link: YLLink?) {
        Log.d(tag, "[redirect] link=$link")

        val url = this.url
        // A tapped cell is saved to history only when both url and title are non-empty. A cell
        // with a link is then navigated to, and one without a link re-runs the search with its
        // title as the text.
        if (url != null && url.isNotEmpty() && title != null && title.isNotEmpty()) {
            useCase.saveHistory(url, title, imageUrl, link)
        }

        if (link != null) {
            callback?.redirect(link)
        } else {
            searchText.value = title
            reloadData()
        }
    }

    fun reloadData() {
        state.value = State.ResultLoading
        // Cancels a result request still in flight so an older response cannot overwrite the new
        // search.
        disposable?.let { if (it.isDisposed != true) { disposable } else null }?.dispose()
        if (url.isNullOrEmpty() || searchText.value.isNullOrEmpty()) {
            state.value = State.Error
            return
        }

        val uri = Uri.parse(url)
        val params = uri.queryParameterNames
        val builder = uri.buildUpon().clearQuery()

        // Empty query parameters are filled with the search text
        params.forEach { key ->
            val parameterValue = uri.getQueryParameter(key)
            builder.appendQueryParameter(
                key
                , if (parameterValue.isNullOrEmpty()) searchText.value else parameterValue)
        }

        disposable = useCase.reloadData(builder.toString(), this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    Log.d(tag, "[reloadHistory][success] data=$data")

                    // cells is set first, so savedCells below is this same result list.
                    cells.value = data.cells
                    val savedUrl = url
                    val savedCells = cells.value
                    val savedSearchText = searchText.value
                    // History is saved with the url, the search text and the first result's
                    // imageUrl, and only when there is at least one result.
                    if (savedCells.isNullOrEmpty().not()
                        && savedUrl.isNullOrEmpty().not()
                        && savedSearchText.isNullOrEmpty().not()) {
                        useCase.saveHistory(savedUrl!!, savedSearchText!!, savedCells!![0].imageUrl)
                    }
                    // The count is shown as text; for example 12 results become "12".
                    resultCount.value = data.cells.size.toString()
                    state.value = State.ResultLoaded
                    callback?.hideSoftwareKeyboard()
                }
                , { error ->
                    Log.e(tag, "[reloadData][error] error.message=${error.message}", error)
                    state.value = State.Error
                })
    }

    class Factory(
        private val application: YLApplication
        , private val useCase: YLPrSearchUseCase
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val tag = Factory::class.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d(tag, "[create] modelClass=$modelClass")

            // For YLPrSearchViewModel or a subclass, it needs a public constructor taking exactly
            // a YLApplication and a YLPrSearchUseCase, and each reflection failure is rethrown as
            // a RuntimeException naming the class. Any other class falls back to no-argument
            // creation.
            return if (YLPrSearchViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    modelClass.getConstructor(
                        YLApplication::class.java
                        , YLPrSearchUseCase::class.java
                    ).newInstance(
                        application
                        , useCase
                    )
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
}
