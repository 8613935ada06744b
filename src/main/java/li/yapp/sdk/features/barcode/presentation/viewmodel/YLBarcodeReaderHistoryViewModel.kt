/*
 * Loads barcode scan histories through the use case on a background coroutine and exposes them as
 * a cell list plus two visibility flags, one for the list and one for the empty message. Each cell
 * is built with this view model as its callback, so link taps and back presses are forwarded to
 * the attached CallBack; if none is attached, they do nothing.
 */
package li.yapp.sdk.features.barcode.presentation.viewmodel

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase

class YLBarcodeReaderHistoryViewModel(private val useCase: YLBarcodeReaderHistoryUseCase) : ViewModel(),
    YLBarcodeReaderHistoryCell.CallBack {
    interface CallBack {
        fun finishActivity(url: String)
        fun popBackStack()
    }

    var callBack: CallBack? = null

    var cells = MutableLiveData<List<YLBarcodeReaderHistoryCell>>()
    var historyListVisibility = MutableLiveData<Int>()
    var emptyMessageVisibility = MutableLiveData<Int>()

    /**
     * Both flags start GONE so that neither the list nor the empty message shows before the first
     * load finishes.
     */
    init{
        this.historyListVisibility.value = View.GONE
        this.emptyMessageVisibility.value = View.GONE
    }

    override fun finishActivity(url: String) {
        callBack?.finishActivity(url)
    }

    fun onBackButtonClick() {
        callBack?.popBackStack()
    }

    /**
     * The work runs on Dispatchers.Default, so results are published with postValue. A failure is
     * only logged, and the previous cells and visibilities stay as they were.
     */
    fun reloadData(completion: String) {
        viewModelScope.launch(Dispatchers.Default) {
            runCatching {
                useCase.loadHistories(completion)
            }.onSuccess { histories ->
                val cellList = histories.map { history ->
                    YLBarcodeReaderHistoryCell(this@YLBarcodeReaderHistoryViewModel, history.result)
                }

                // Exactly one of the two views becomes visible. For example, zero histories gives
                // a visible empty message and a hidden list.
                emptyMessageVisibility.postValue(if (histories.isEmpty()) View.VISIBLE else View.GONE)
                historyListVisibility.postValue(if (histories.isEmpty()) View.GONE else View.VISIBLE)
                cells.postValue(cellList)
            }.onFailure { error ->
                Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
            }
        }
    }

    companion object {
        private val TAG = YLBarcodeReaderHistoryViewModel::class.java.simpleName
    }
}
