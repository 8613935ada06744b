package li.yapp.sdk.features.barcode.domain.usecase

import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.model.database.YLBarcodeReaderHistory

/**
 * Reads the code reader history kept for one completion, newest first.
 */
class YLBarcodeReaderHistoryUseCase(private val repository: YLBarcodeReaderHistoryRepository) {

    /**
     * This only delegates, so the order and contents of the list are whatever the repository's
     * find returns.
     */
    suspend fun loadHistories(completion: String): List<YLBarcodeReaderHistory> =
        repository.find(completion)
}
