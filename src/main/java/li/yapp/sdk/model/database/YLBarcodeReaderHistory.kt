package li.yapp.sdk.model.database

/**
 * A scanned result, kept per reader (its completion key) (table of [YLBarcodeReaderHistory_Schema]).
 */
class YLBarcodeReaderHistory(
    var completion: String = "",
    var result: String = "",
    var id: Long = 0
)
