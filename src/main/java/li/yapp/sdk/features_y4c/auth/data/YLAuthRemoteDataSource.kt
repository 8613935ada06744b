/*
 * Requests auth contents from YLService with the given query parameters and wraps the outcome in
 * DataResult, so YLAuthRepository receives a Failure value instead of a thrown exception.
 */
package li.yapp.sdk.features_y4c.auth.data

import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features_y4c.auth.data.api.YLAuthJSON
import li.yapp.sdk.model.api.YLService

class YLAuthRemoteDataSource(
    private val service: YLService
) {
    companion object {
        val simpleName: String? = YLAuthRemoteDataSource::class.simpleName
    }

    suspend fun requestContent(queryMap: Map<String, String>): DataResult<YLAuthJSON> {
        return try {
            val result = service.requestAuthContents(queryMap)
            DataResult.Success(result)
        } catch (e: Exception) {
            return DataResult.Failure(e)
        }
    }
}
