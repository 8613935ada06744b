/*
 * A view model for a free-word search screen that holds the search text, narrows a saved keyword
 * history as the text changes, and reports screen intents as Action values through one LiveData.
 * setup should run first: it loads up to 30 recent keywords, publishes them, sets the initial text
 * and requests focus. Searches trim the text, save it through the repository if it is not empty,
 * and then emit Search.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.FreeWordSearchInfo

class YLEcConnectFreeWordSearchViewModel(
    private val repository: YLEcConnectFreeWordSearchRepository
) : ViewModel() {
    companion object {
        private val TAG = YLEcConnectFreeWordSearchViewModel::class.java.simpleName
    }

    sealed class Action {
        /**
         * 検索を開始する
         *
         * @property searchText 検索テキスト
         */
        data class Search(val searchText: String) : Action()
        object Cancel : Action()
        object RequestSearchTextFocus : Action()
        object ClearSearchTextFocus : Action()
    }

    private val actionEvents = MutableLiveData<Action>()

    val action: LiveData<Action> = actionEvents

    /**
     * Overriding setValue makes every direct assignment of the text also refilter the history
     * list.
     */
    private val _searchText = object : MutableLiveData<String>(""){
        override fun setValue(value: String?) {
            super.setValue(value)
            filterHistory(value ?: "")
        }
    }

    /**
     * Holds the unfiltered keywords loaded by setup; when the text is empty, filterHistory
     * publishes this same list instance.
     */
    private val allHistories = mutableListOf<String>()

    private val _histories = MutableLiveData<List<String>>()

    val histories: LiveData<List<String>> = _histories

    /**
     * Shows the delete icon only for non-empty text; INVISIBLE keeps its layout space.
     */
    val deleteIconVisibility = Transformations.map(_searchText){ searchText ->
        when {
            searchText.isNotEmpty() -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    val searchText = _searchText


    /**
     * The match is a case-sensitive substring check, so "sho" matches "shoes" but not "Shoes".
     */
    private fun filterHistory(searchText : String){
        val newHistories = when{
            searchText.isEmpty() -> allHistories
            else -> allHistories.filter { it.contains(searchText) }
        }
        _histories.value=newHistories
    }

    private fun requestSearchTextFocus() {
        actionEvents.value = Action.RequestSearchTextFocus
    }

    fun getAppearance(info: FreeWordSearchInfo): FreeWordSearchAppearance {
        return repository.getAppearance(info.appearance)
    }

    /**
     * saveHistory finishes before Search is emitted. Input "  bag " is saved and searched as
     * "bag", while blank input saves nothing but still emits Search("").
     */
    fun startSearch(searchTextStr: String) = viewModelScope.launch {
        // 入力されたテキストをDBに保存する
        val trimmed = searchTextStr.trim()
        if (trimmed.isNotEmpty()) {
            repository.saveHistory(trimmed)
        }

        actionEvents.value = Action.Search(trimmed)
    }

    fun onBackgroundClick() {
        actionEvents.value = Action.ClearSearchTextFocus
    }

    fun onCancelClick() {
        actionEvents.value = Action.Cancel
    }

    /**
     * Returning true only for the search action marks the editor action as consumed.
     */
    fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(searchText.value ?: "")
            return true
        }
        return false
    }

    fun onHistoryItemClick(history: String) {
        startSearch(history)
    }

    fun onHistoryListScrollStateChanged(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            actionEvents.value = Action.ClearSearchTextFocus
        }
    }

    /**
     * Clearing the text goes through the overridden setValue, which restores the full history and
     * hides the delete icon.
     */
    fun onTextDeleteClick() {
        _searchText.value=""
    }

    fun setup(searchTextStr: String) = viewModelScope.launch {
        // 履歴を取得する
        allHistories.clear()
        // Entries with a null keyword are dropped.
        allHistories.addAll(repository.findLatestHistoriesOf(30).mapNotNull { it.keyword })
        _histories.value = allHistories

        // The text is set only after the list is loaded, so filterHistory filters the fresh
        // histories.
        _searchText.value=searchTextStr
        requestSearchTextFocus()
    }
}
