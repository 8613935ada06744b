/*
 * Declares the backend HTTP API as a Retrofit interface, which YLRetrofitModule turns into a proxy
 * bound to a base URL. Methods with a fixed path resolve against that base URL, while methods
 * taking @Url get their address from the caller. Return styles are mixed: RxJava Single or
 * Observable, suspend functions and a plain Call. Each call site must therefore consume the result
 * in the matching way. Methods that return Response<...> keep the status code and headers
 * available instead of only the parsed body.
 */
package li.yapp.sdk.model.api

import io.reactivex.Observable
import io.reactivex.Single

import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import li.yapp.sdk.features.ar.data.api.YLARSnapJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponMigrateRequest
import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.features.ebook.data.api.YLBookSkuJSON
import li.yapp.sdk.features.ecconnect.data.api.ChildQueryParamsResponse
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.features.form2.data.api.AddressResponseJSON
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.data.api.SendFormInputRequestJSON
import li.yapp.sdk.features.form2.data.api.SendFormInputResponseJSON
import li.yapp.sdk.features.music.data.api.YLMusicJSON
import li.yapp.sdk.features.news.data.api.YLPrJSON
import li.yapp.sdk.features.news.data.api.YLPrSearchResultJSON
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.features.photoframe.data.api.YLPhotoFrameJSON
import li.yapp.sdk.features.point2.domain.entity.RequestPointCardBody
import li.yapp.sdk.features.shop.data.api.YLShopDetailJSON
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features_y4c.auth.data.api.YLAuthJSON
import li.yapp.sdk.model.gson.fragmented.YLAppJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * APIのサービス
 */
interface YLService {

    /**
     * Request header names, each prefixed with X-, kept as compile-time constants.
     */
    companion object {
        const val KEY_SKU: String = "X-SKU"
        const val KEY_UUID: String = "X-UUID"
        const val KEY_UDID: String = "X-UDID"
        const val KEY_ADID: String = "X-ADID"
    }

    /**
     * Each map entry is appended as a query parameter; a null key or value in the map makes
     * Retrofit throw when the request is built.
     */
    @GET("/api/tabbar")
    fun requestTabBar(@QueryMap queryMap: Map<String, String>): Single<YLTabbarJSON>

    @GET("/api/v1/bootstrap")
    fun requestBootstrap(@HeaderMap headerMap: Map<String, String>): Observable<YLBootstrapJSON>

    @GET("/api/v1/bigbang")
    fun requestBigBang(@HeaderMap headerMap: Map<String, String>): Observable<YLBigBangJSON>

    @FormUrlEncoded
    @POST("/api/app")
    fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): Single<YLAppJSON>

    /**
     * As a suspend function returning the body type, any non-2xx status is thrown as an
     * HttpException instead of being delivered through an Rx error.
     */
    @GET("/api/auth")
    suspend fun requestAuthContents(@QueryMap queryMap: Map<String, String>): YLAuthJSON

    @GET
    fun requestPrDetailLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLPrJSON>

    @GET
    fun requestBookPreviewData(@Url url: String): Single<YLBookSkuJSON>

    @GET
    fun requestBookLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLBookJSON>

    @GET
    fun requestEcConnectQueryParams(@Url url: String): Single<QueryParamsResponse>

    /**
     * Both values are required and are sent as the category_id and brand_id query parameters.
     */
    @GET
    suspend fun requestEcConnectChildQueryParams(
        @Url url: String,
        @Query("category_id") categoryId: String,
        @Query("brand_id") brandId: String
    ): ChildQueryParamsResponse

    @GET
    fun requestEcConnectProductList(@Url url: String): Single<ProductListResponse>

    @GET
    fun requestEcConnectProduct(@Url url: String): Single<ProductResponse>

    @GET
    fun requestEcConnectAppearance(@Url url: String): Single<AppearanceResponse>

    @GET
    fun requestPRSearchResult(@Url url: String): Single<YLPrSearchResultJSON>

    @GET
    fun requestShopDetailLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLShopDetailJSON>

    @GET
    fun requestShopListLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLShopJSON>

    @GET
    fun requestCouponLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLCouponJSON>

    @GET
    fun requestCouponDetailLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLCouponDetailJSON>

    @GET("/api/app")
    fun requestSampleApp(@QueryMap queryMap: Map<String, String>): Single<YLAppJSON>

    /**
     * HEAD fetches only the status and headers. Call<Void> leaves it to the caller to execute or
     * enqueue the request. With a client from createYLService using followRedirects false, a 3xx
     * response and its Location header come back unfollowed.
     */
    @HEAD
    fun requestRedirectLocation(@Url url: String, @QueryMap queryMap: Map<String, String>): Call<Void>

    @GET
    fun requestARSnapLayout(@Url url: String): Single<YLARSnapJSON>

    @GET
    fun requestARCoreAugmentedImageContents(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLARCoreAugmentedImageJSON>

    @GET("/api/notification")
    suspend fun requestNotificationLayout(@QueryMap queryMap: Map<String, String>): YLNotificationJSON

    @GET
    suspend fun requestNotificationName(@Url url: String): YLAppJSON

    @GET
    fun requestBioLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): Single<YLBioJSON>

    @GET
    suspend fun requestPhotoFrameLayout(@Url url: String): YLPhotoFrameJSON

    /**
     * Response<String> keeps the status code, and the body is read as raw text by the scalars
     * converter rather than parsed by Gson.
     */
    @POST
    suspend fun requestPointCard(@Url url: String, @Body body: RequestPointCardBody): Response<String>

    /**
     * ポイントカードからログアウトする
     */
    @POST("/api/member/logout")
    suspend fun logoutFromPointCard(): Response<Unit>

    /**
     * The body arrives as a plain String through the scalars converter, and the caller parses it;
     * Response keeps the status available.
     */
    @GET("/api/favorite")
    fun requestFavoriteList(): Single<Response<String>>

    @FormUrlEncoded
    @POST("/api/favorite")
    fun postFavorite(
        @Field("id") id: String
    ): Single<Response<String>>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/favorite", hasBody = true)
    fun deleteFavorite(
        @Field("id") id: String
    ): Single<Response<String>>

    /**
     * The coupon id is sent in the query string as id, and the raw response text is returned.
     */
    @GET("/api/action/use")
    fun useCoupon(@Query("id") id: String): Single<Response<String>>

    /**
     * フォーム2にユーザー入力を送信する
     */
    @POST("/api/tab/form2/{id}")
    suspend fun sendFormInput(
        @Path("id") id: String,
        @Body request: SendFormInputRequestJSON
    ): SendFormInputResponseJSON

    /**
     * 郵便番号から住所を取得する
     */
    @GET("/api/tab/form2/address")
    suspend fun getAddress(@Query("zip_code") zipCode: String): AddressResponseJSON

    /**
     * フォーム2の項目情報を取得する
     */
    @GET("/api/tab/form2/{id}")
    suspend fun getFormLayoutInfo(@Path("id") id: String): FormLayoutInfoJSON

    @POST("api/device/migrate_coupon_usage")
    fun requestMigrateCouponUsage(@Body array: List<YLCouponMigrateRequest>): Single<Response<String>>

    /**
     * Takes a full or relative URL plus query parameters and returns the parsed body directly; a
     * failed request is thrown as an exception.
     */
    @GET
    suspend fun requestMusicLayout(@Url url: String, @QueryMap queryMap: Map<String, String>): YLMusicJSON
}
