/*
 * Builds and caches the Retrofit clients and API service proxies used to reach the backend.
 * createRetrofit assembles a Retrofit from an endpoint's scheme, host and port, with a scalars
 * converter, a Gson converter and an RxJava2 call adapter, over an OkHttp client that can be set
 * not to follow redirects. provideRetrofit keeps one Retrofit per endpoint in a map.
 * provideYLService and provideYLAnalyticsService each cache one proxy built on that Retrofit, and
 * rebuild it when shouldUpdate is true. All of this state sits in the fields of this singleton
 * object and is shared across the process.
 */
package li.yapp.sdk.model.api

import android.app.Application

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.hilt.android.EntryPointAccessors

import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.di.OkHttpClientModule
import li.yapp.sdk.util.YLAPIUtil

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofitのモジュール
 */
object YLRetrofitModule {

    private var gson: Gson? = null

    private var okHttpClient: OkHttpClient? = null

    /**
     * Keyed by endpoint, so a changed endpoint gets its own Retrofit while earlier entries stay in
     * the map; an entry is replaced only when provideRetrofit is called with shouldUpdate true.
     */
    private val retrofits: MutableMap<YLAPIUtil.Endpoint, Retrofit> = mutableMapOf()

    private var service: YLService? = null

    private var analyticsService: YLAnalyticsService? = null

    private val TAG: String = YLRetrofitModule::class.java.simpleName

    /**
     * With followRedirects false, derives a client through newBuilder that stops on both plain
     * redirects and HTTP-to-HTTPS redirects, so the 3xx response itself is returned to the caller;
     * with true, the provided client is used unchanged.
     */
    private fun createOkHttpClient(application: Application, followRedirects: Boolean = true): OkHttpClient {
        val okHttpClient = OkHttpClientModule().provideOkHttpClient(application)
        return if (!followRedirects) {
            okHttpClient.newBuilder()
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .build()
        } else {
            okHttpClient
        }
    }

    private fun createRetrofit(
            application: Application,
            endpoint: YLAPIUtil.Endpoint,
            followRedirects: Boolean = true
    ): Retrofit {
        val scheme: String = endpoint.scheme
        val host: String = endpoint.host
        val url: String = if (scheme.isNotEmpty() && host.isNotEmpty()) {
            "$scheme://$host:${endpoint.port}"
        } else "https://service.example"

        return Retrofit.Builder().apply {
            baseUrl(url)

            // text/plainなどのContentTypeを受け入れるようにする
            addConverterFactory(ScalarsConverterFactory.create())

            // GsonによるJSONデシリアライズのConverterFactoryを指定する
            val gson = provideGson()
            // Added after the scalars converter because Retrofit tries converters in order: String
            // and primitive bodies are taken by the scalars converter, and only other types reach
            // Gson, which would otherwise claim every type.
            addConverterFactory(GsonConverterFactory.create(gson))

            // RxJava2をサポートする
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            client(createOkHttpClient(application, followRedirects))
        }.build()
    }

    /**
     * Builds a new Retrofit and proxy on every call without touching any cache, and is the only
     * path here that can pass followRedirects false.
     */
    fun createYLService(application: Application, followRedirects: Boolean = true): YLService =
        createRetrofit(application, YLAPIUtil.endpoint(application), followRedirects).create(YLService::class.java)

    /**
     * Gsonを生成する
     */
    fun provideGson(): Gson {
        if (gson == null) {
            // Created once and shared by every Retrofit built here; dates are parsed as date, T,
            // time and a numeric zone offset such as +0900.
            gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
        }
        return gson!!
    }

    /**
     * RetrofitのOkHttpClientを取得
     */
    fun provideOkHttpClient(application: Application): OkHttpClient {
        if (okHttpClient == null) {
            // Fetched from the Hilt entry point on the first call and reused after that;
            // createRetrofit does not go through this cached client.
            okHttpClient = EntryPointAccessors.fromApplication(
                application.applicationContext,
                ApplicationEntryPoint::class.java
            ).okHttpClient()
        }
        return okHttpClient!!
    }

    /**
     * Retrofitを取得
     */
    fun provideRetrofit(
        application: Application,
        shouldUpdate: Boolean = false,
        endpoint: YLAPIUtil.Endpoint = YLAPIUtil.endpoint(application)
    ): Retrofit {
        // A cached Retrofit is reused unless shouldUpdate is true; otherwise a new one that
        // follows redirects is built and stored. The default endpoint is read from YLAPIUtil on
        // each call, so the key follows the current endpoint.
        if (retrofits.containsKey(endpoint) && !shouldUpdate) {
        } else {
            retrofits[endpoint] = createRetrofit(application, endpoint)
        }
        return retrofits[endpoint]!!
    }

    /**
     * Retrofitのサービスを取得
     */
    fun provideYLService(application: Application, shouldUpdate: Boolean = false): YLService {
        // Checked once outside the lock and again inside it, so a cached service is returned
        // without locking. With shouldUpdate true, both the Retrofit for the current endpoint and
        // the proxy are rebuilt.
        if (service == null || shouldUpdate) {
            synchronized(this) {
                service = if (service == null || shouldUpdate) {
                    val retrofit: Retrofit = provideRetrofit(application, shouldUpdate)
                    retrofit.create(YLService::class.java)
                } else {
                    service
                }
            }
        }
        return service!!
    }

    /**
     * Retrofitの解析サービスを取得
     */
    fun provideYLAnalyticsService(application: Application, shouldUpdate: Boolean = false): YLAnalyticsService {
        if (analyticsService == null || shouldUpdate) {
            synchronized(this) {
                analyticsService = if (analyticsService == null || shouldUpdate) {
                    val retrofit: Retrofit = provideRetrofit(application, shouldUpdate)
                    // Copies the main Retrofit's converters, call adapter and client but swaps the
                    // base URL, so relative paths in YLAnalyticsService resolve against the
                    // analytics URL.
                    val analyticsRetrofit = retrofit.newBuilder()
                        .baseUrl(YLAPIUtil.getYappliAnalyticsUrl(application))
                        .build()

                    analyticsRetrofit.create(YLAnalyticsService::class.java)
                } else {
                    analyticsService
                }
            }
        }
        return analyticsService!!
    }

}
