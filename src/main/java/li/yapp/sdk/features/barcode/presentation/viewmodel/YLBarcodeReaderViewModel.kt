/*
 * Handles the barcode reader screen's actions. A footer tap opens the history screen through the
 * navigator, passing the current completion value, and a close tap asks the attached CallBack to
 * finish.
 */
package li.yapp.sdk.features.barcode.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLBarcodeReaderViewModel(private val navigator: YLFragmentNavigator) : ViewModel() {
    companion object {
        private val TAG = YLBarcodeReaderViewModel::class.java.simpleName
    }

    interface CallBack {
        fun finish()
    }

    var callBack: CallBack? = null
    /**
     * Starts empty and is passed unchanged to the history screen, so set it before onClickFooter.
     */
    var completion = ""

    fun onClickFooter() {
        navigator.navigateToBarcodeReaderHistory(completion)
    }

    fun onCloseButtonClick() {
        callBack?.finish()
    }

    class Factory(private val navigator: YLFragmentNavigator) : ViewModelProvider.Factory {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        /**
         * Builds the view model reflectively through a public constructor taking one
         * YLFragmentNavigator. getConstructor throws NoSuchMethodException for any class without
         * one.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val message = "[create] modelClass=$modelClass"
            return modelClass.getConstructor(
                YLFragmentNavigator::class.java
            ).newInstance(navigator)
        }
    }
}
