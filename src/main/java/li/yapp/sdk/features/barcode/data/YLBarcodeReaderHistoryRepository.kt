/*
 * Hashes the completion text with YLStringUtil.md5Hex before each call, so history is stored and
 * found by the hash. find and save therefore match whenever they receive the same text.
 */
package li.yapp.sdk.features.barcode.data

import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.util.YLStringUtil

class YLBarcodeReaderHistoryRepository(
    private val localDataSource: YLBarcodeReaderHistoryLocalDataSource,
) {

    suspend fun find(completion: String): List<YLBarcodeReaderHistory> =
        localDataSource.find(YLStringUtil.md5Hex(completion))

    suspend fun save(
        completion: String,
        result: String,
    ) =
        localDataSource.save(YLStringUtil.md5Hex(completion), result)
}
