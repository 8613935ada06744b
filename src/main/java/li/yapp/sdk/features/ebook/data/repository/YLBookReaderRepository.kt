/*
 * Turns the service's reactive preview-data request for a URL into a suspending call that returns
 * the book SKU JSON, waiting for it on the Default dispatcher.
 */
package li.yapp.sdk.features.ebook.data.repository

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import li.yapp.sdk.features.ebook.data.api.YLBookSkuJSON
import li.yapp.sdk.model.api.YLService

class YLBookReaderRepository(
    private val service: YLService
) {
    @SuppressLint("CheckResult")
    suspend fun requestBookSkuJSON(
        url: String
    ) : YLBookSkuJSON {
        return withContext(Dispatchers.Default) {
            // A null result becomes an IllegalArgumentException, so callers get either a value or
            // a throw.
            service.requestBookPreviewData(url).await()
                ?: throw IllegalArgumentException("Cant connect".toString())
        }
    }
}
