/*
 * Holds a scanned URL; onClick passes it to the callback's finishActivity.
 */
package li.yapp.sdk.features.barcode.domain.entity

data class YLBarcodeReaderHistoryCell(val callBack: CallBack, val url: String) {

    fun onClick() {
        callBack.finishActivity(url)
    }

    interface CallBack {
        fun finishActivity(url: String)
    }

}
