package li.yapp.sdk.features.shop.presentation.view.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * One photo of the photo pager: its address, and a tap on it.
 */
internal class YLPhotoViewModel : ViewModel() {

    interface CallBack {
        fun onClick()
    }

    private var callBack: CallBack? = null

    val photoUrl = MutableLiveData<String?>()

    /**
     * Passing null detaches the listener; taps then do nothing.
     */
    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    fun onClick() {
        callBack?.onClick()
    }
}
