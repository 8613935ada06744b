package li.yapp.sdk.model.api

import li.yapp.sdk.model.gson.YLAnalyticsRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The analytics API (its base URL is YLAPIUtil.getYappliAnalyticsUrl).
 */
interface YLAnalyticsService {
    /**
     * Sends one stored analytics record; throws (an HttpException on an HTTP error)
     * when it could not be sent.
     */
    @POST("tracking")
    suspend fun sendTrankingInfo(@Body request: YLAnalyticsRequest)
}
