/*
 * Builds the OkHttpClient and the interceptors that every request passes through. Application
 * interceptors run in the order they are added: AssetCacheInterceptor wraps
 * ResponseCacheInterceptor, and below them the network interceptors add identification headers
 * before Stetho sees the request. The response interceptor retries a GET with different
 * cache-control. The asset interceptor serves files bundled in assets when the real call fails.
 * Cookies are shared with the WebView through CookieManager. The disk cache sits in a directory
 * named by the application's unique identifier, which the module keeps in cacheDirId between
 * calls.
 */
package li.yapp.sdk.di

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import com.facebook.stetho.okhttp3.StethoInterceptor
import dagger.Module
import dagger.Provides
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLAppcapsuleUtil
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.util.YLUri
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.TimeUnit

@Module
open class OkHttpClientModule {

    /**
     * Identifier of the cache directory applied last. When a later call sees the same identifier,
     * updateCacheDir returns the builder without attaching a cache.
     */
    private var cacheDirId: String? = null
    private var cacheEnabled = true

    private fun developmentDNS(context: Context) = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            // Only this one hostname resolves to the address of the setting
            // development_dns_address. Every other name goes to the system resolver.
            if (hostname == "internal-api.example") {
                return listOf(InetAddress.getByName(context.getString(R.string.development_dns_address)))
            }
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    @Provides
    fun provideOkHttpClient(context: Context?): OkHttpClient {
        var builder = OkHttpClient.Builder()

        // A null context skips the disk cache, but context!! on the next lines then throws
        // NullPointerException, so callers must pass a context.
        if (cacheEnabled && null != context) {
            builder = updateCacheDir(context, builder)
        }

        val cookieJar = WebviewCookieHandler()
        builder.cookieJar(cookieJar)
        // Network interceptors run in the order they are added, so Stetho sees the request after
        // UserAgentInterceptor has rewritten its headers. Responses served from the disk cache
        // pass through neither of them.
        builder.addNetworkInterceptor(UserAgentInterceptor(context!!))
        builder.addNetworkInterceptor(StethoInterceptor())

        val assetCacheInterceptor = AssetCacheInterceptor(context)
        // Because AssetCacheInterceptor is added first, its chain.proceed reaches
        // ResponseCacheInterceptor. An ERROR response built by the inner interceptor therefore
        // arrives here as unsuccessful and leads to the asset fallback.
        builder.interceptors().add(assetCacheInterceptor)
        val responseCacheInterceptor = ResponseCacheInterceptor(context)
        builder.interceptors().add(responseCacheInterceptor)
        // With a 3-second connect timeout, an unreachable host fails quickly: the exception from
        // the final attempt in ResponseCacheInterceptor is caught by AssetCacheInterceptor, which
        // then tries assets.
        builder.connectTimeout(3, TimeUnit.SECONDS)
        builder.writeTimeout(3, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }

    private fun updateCacheDir(
        context: Context?,
        builder: OkHttpClient.Builder
    ): OkHttpClient.Builder {
        // A null identifier becomes empty, and an empty identifier produces no cache directory
        // below.
        val dirId = YLAPIUtil.getApplicationUniqueIdentifier(context!!) ?: ""
        if (dirId == cacheDirId) {
            return builder
        } else {
            cacheDirId = dirId
        }

        var cacheDir: File? = null
        if (context != null && dirId.isNotEmpty()) {
            var cacheRoot: File? = context.cacheDir
            if (cacheRoot != null) {
                cacheRoot = File(cacheRoot, "request_cache")
                // For example, identifier "abc" gives <cacheDir>/request_cache/abc, so each
                // identifier keeps a separate cache.
                cacheDir = File(cacheRoot, cacheDirId)
            }
        }

        if (cacheDir != null) {
            // The toLong applies only to the last factor, and the product is 52,428,800 bytes.
            val cache = Cache(cacheDir, 50 * 1024 * 1024.toLong()) // 50MiB
            builder.cache(cache)
        }
        return builder
    }

    /**
     * Lets OkHttp and the WebView's CookieManager read and write one shared cookie store.
     */
    inner class WebviewCookieHandler : CookieJar {
        var cookieManager: CookieManager = CookieManager.getInstance()

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val urlString = url.toString()
            val cookieHeader = cookieManager.getCookie(urlString)

            return if (null != cookieHeader && cookieHeader.isNotEmpty()) {
                // The Cookie header string is split on ';', and each piece is parsed against the
                // request URL. Pieces that Cookie.parse rejects are skipped. For example, "a=1;
                // b=2" gives up to two cookies.
                val cookies = cookieHeader.split(";".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val list = ArrayList<Cookie>(cookies.size)
                for (value in cookies) {
                    val cookie = Cookie.parse(url, value) ?: continue
                    list.add(cookie)
                }

                list
            } else {
                emptyList()
            }
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val urlString = url.toString()
            for (cookie in cookies) {
                // Cookie.toString produces a Set-Cookie style string with its attributes, which
                // CookieManager stores under the request URL.
                cookieManager.setCookie(urlString, cookie.toString())
            }
            // flush writes the stored cookies to persistent storage immediately, without waiting
            // for CookieManager's own sync.
            cookieManager.flush()
        }
    }

    /**
     * リモートサーバにアセットされている通信先を書き換えるインターセプター
     */
    class AssetCacheInterceptor(private val context: Context) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Keeps the HTTP code of an unsuccessful real response so the final error response can
            // repeat it. It stays 0 when no response arrived.
            var status = 0
            val request = chain.request()

            // GET or bust!
            if (request.method != "GET") {
                // 何もしない
                return chain.proceed(request)
            }

            // In preview mode with the debug preference on, no real request is made and only
            // assets can answer.
            if (!skipRealRequest(context)) {
                try {
                    // Any IOException or NullPointerException from the rest of the chain is
                    // swallowed, so the asset lookup below still runs.
                    val response = chain.proceed(request)

                    if (response != null) {
                        if (response.isSuccessful) {
                            // アセット読み込みしないのでそのままに
                            return response
                        } else {
                            status = response.code
                        }
                    }
                } catch (ignore: IOException) {
                } catch (ignore: NullPointerException) {
                }
            }

            val yuri = YLUri(context, request.url.toString()) // url to assets
            var url = request.url.toString()
            // Bundled responses are looked up under request_cache/ by the MD5 hex of the full URL
            // string.
            val cacheName = makeHex(url)

            val assets = context.assets
            var myInput: InputStream? = null
            try {
                myInput = assets.open(File("request_cache", cacheName).path)
            } catch (e: IOException) {
                // 見つからない場合はschemaを入れ替えて再度取得する
                if (url.startsWith("https://")) {
                    url = url.replaceFirst("https".toRegex(), "http")
                } else if (url.startsWith("http://")) {
                    url = url.replaceFirst("http".toRegex(), "https")
                }

                val file = File("request_cache", makeHex(url))
                try {
                    myInput = assets.open(file.path)
                } catch (e1: IOException) {
                    // スキーマを入れ替えても見つからない場合、YLUriでアセットにある場合はそこから読み込むようにする
                    if (yuri.isYappliAsset) {
                        try {
                            // This last fallback is used only for URLs that YLUri recognises as
                            // assets, and it reads from cache_image/ under YLUri's file name.
                            myInput = assets.open("cache_image/" + yuri.yappliAssetFilename)
                        } catch (ignore: IOException) {
                        }
                    }
                }
            }

            try {
                if (myInput != null) {
                    val mediaType = "application/*".toMediaType()
                    val responseBody = readbyte(myInput).toResponseBody(mediaType)

                    val httpResponse =
                        Response.Builder().code(200)
                            .body(responseBody)
                            .message("OK")
                            .protocol(Protocol.HTTP_1_1)
                            .request(request)
                            .build()

                    return httpResponse
                }
            } catch (e: IOException) {
                Log.e("OkHttpClientModule", "[intercept][responseBody] e.message=" + e.message, e)
            }

            // Example: a real 404 with no matching asset gives a 404 ERROR response. A network
            // exception leaves status at 0 and gives 500.
            var code = 500
            if (status != 0) {
                code = status
            }

            val mediaType = "application/*".toMediaType()
            val responseBody = "".toResponseBody(mediaType)
            return Response.Builder().code(code)
                .body(responseBody)
                .message("ERROR")
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .build()
        }

        private fun makeHex(url: String): String {
            val hex = YLStringUtil.md5Hex(url)
            return hex
        }

        @Throws(IOException::class)
        private fun readbyte(stream: InputStream): ByteArray {
            val bos = ByteArrayOutputStream()
            val data = ByteArray(1024)
            // read returns -1 at end of stream, which ends the loop. Each pass copies only the
            // count bytes actually read.
            var count = stream.read(data)
            while (count >= 0) {
                bos.write(data, 0, count)
                count = stream.read(data)
            }
            return bos.toByteArray()
        }

        /**
         * リクエストキャッシュのみを使う為の時にtrueを返す
         *
         * get.cacheからのレスポンスになるような場合にtrue
         */
        private fun skipRealRequest(context: Context): Boolean {
            val defaultValue = false

            val preference = PreferenceManager.getDefaultSharedPreferences(context)
            val key = "debug_use_request_cache_only"

            val isDebugCacheOnly = preference.getBoolean(key, defaultValue)

            // Both conditions must hold: preview mode, and the debug_use_request_cache_only
            // preference, which defaults to false.
            return YLApplication.isPreview(context) && isDebugCacheOnly
        }
    }

    /**
     * Tries a GET in up to three ways. URLs recognised as assets first go network-only. Next comes
     * the request's own cache-control, or max-age 0 when it has none. Last is a forced network
     * call. Each failed response is closed before the next attempt, and non-GET requests pass
     * straight through.
     */
    class ResponseCacheInterceptor(private val context: Context) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var cacheControl = request.cacheControl
            var status = 0

            // GET or bust!
            if (request.method != "GET") {
                // 何もしない
                return chain.proceed(request)
            }

            // if asset file using
            val yuri = YLUri(context, request.url.toString())
            if (yuri.isYappliAsset) {
                val newRequest = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build()
                val repository = chain.proceed(newRequest)
                if (repository.isSuccessful) {
                    return repository
                } else {
                    repository.close()
                    // 失敗したら次へ
                }
            }

            try {
                // A request with no cache directives gets max-age=0.
                // TimeUnit.SECONDS.toSeconds(0L) is 0, far below Int.MAX_VALUE, so a cached entry
                // has to be revalidated before use.
                if (cacheControl.toString().isEmpty()) {
                    val seconds = TimeUnit.SECONDS.toSeconds(0L)
                    val secondsInt = if (seconds > Int.MAX_VALUE)
                        Int.MAX_VALUE
                    else
                        seconds.toInt()

                    cacheControl = CacheControl.Builder()
                        .maxAge(secondsInt, TimeUnit.SECONDS)
                        .build()
                }

                val newRequest = request.newBuilder().cacheControl(cacheControl).build()
                // An IOException from this attempt is swallowed so the forced-network attempt
                // still runs. status keeps the code of an unsuccessful response.
                val repository = chain.proceed(newRequest)

                if (repository.isSuccessful) {
                    return repository
                } else {
                    status = repository.code
                    repository.close()
                    // 失敗したら次へ
                }
            } catch (e: IOException) {
                // 通信エラーの際の例外
            }

            val newRequest = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
            // This attempt is not wrapped in try, so an IOException here propagates to
            // AssetCacheInterceptor.
            val repository = chain.proceed(newRequest)

            if (repository.isSuccessful) {
                return repository
            } else {
                repository.close()
                // 失敗したら次へ
            }

            // The code comes from the second attempt when it returned an unsuccessful response,
            // and is 500 otherwise. The code from the third attempt is not used.
            var code = 500
            if (status != 0) {
                code = status
            }

            val mediaType = "application/*".toMediaType()
            val responseBody = "".toResponseBody(mediaType)
            return Response.Builder().code(code)
                .body(responseBody)
                .message("ERROR")
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .build()
        }
    }

    /**
     * デフォルトのUser-AgentやUDIDを付加
     */
    class UserAgentInterceptor(private val context: Context) : Interceptor {

        /**
         * These getters read from YLDefaultManager or YLAPIUtil on every access, so each request
         * carries the current values.
         */
        private val udid: String
            get() = YLDefaultManager.getInstance(context).udid

        private val old_udid: String
            get() = YLDefaultManager.getInstance(context).getOldUDID() ?: ""

        private val userAgent: String
            get() = YLAPIUtil.getUserAgent(context)

        private fun adId(): String {
            val YLAdIDManager = YLAdIDManager.getInstance()
            return YLAdIDManager.getAndRefreshIfNone(context)
        }

        private fun applicationDeviceId(): String {
            val applicationManager = YLDefaultManager.getInstance(context)

            val ADID = applicationManager.getADID(applicationManager.sku)
            return ADID ?: ""
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var original = chain.request()

            val udid = udid
            var applicationDeviceId = applicationDeviceId()
            val userAgent = userAgent

            // header() replaces any existing value, so the request leaves with exactly one
            // User-Agent and one X-UDID.
            val requestBuilder = original.newBuilder()
                .removeHeader("User-Agent") // first remove
                .header("User-Agent", this.userAgent) // replace
                .header("X-UDID", this.udid)

            // AcceptLanguage
            run {
                // Builds a BCP 47 style tag from the default locale by hand. The legacy no-NO-NY
                // form becomes nn-NO; iw, in and ji become he, id and yi; parts that fail their
                // patterns are dropped. Example: a default locale of ja_JP gives "ja-JP", and a
                // language that is not 2 to 8 letters gives "und".
                val calcLocale = Locale.getDefault()
                var language = calcLocale.language
                var country = calcLocale.country
                var variant = calcLocale.variant

                if (language == "no" && country == "NO" && variant == "NY") {
                    language = "nn"
                    country = "NO"
                    variant = ""
                }
                if (language.isEmpty() || !language.matches("\\p{Alpha}{2,8}".toRegex())) {
                    language = "und"
                } else if (language == "iw") {
                    language = "he"
                } else if (language == "in") {
                    language = "id"
                } else if (language == "ji") {
                    language = "yi"
                }

                if (!country.matches("\\p{Alpha}{2}|\\p{Digit}{3}".toRegex())) {
                    country = ""
                }

                if (!variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}".toRegex())) {
                    variant = ""
                }

                val newValue = StringBuilder(language)
                if (country.isNotEmpty()) {
                    newValue.append('-').append(country)
                }
                if (variant.isNotEmpty()) {
                    newValue.append('-').append(variant)
                }

                requestBuilder.header("Accept-Language", newValue.toString())
            }

            applicationDeviceId = applicationDeviceId()
            val url = original.url
            // X-ADID is added only when the ID is non-empty and the URL does not contain
            // "api/app". For example, a URL ending in /api/app/info gets no X-ADID.
            if (!TextUtils.isEmpty(applicationDeviceId) && url != null && !url.toString().contains("api/app")) {
                // application device idだけつけるようにする
                requestBuilder.header("X-ADID", applicationDeviceId)
            }

            var old_udid = old_udid
            if (!TextUtils.isEmpty(old_udid)) {
                // addHeader appends rather than replaces, so if the request already carried
                // X-UDID-OLD or X-IDFA, both values are sent.
                requestBuilder.addHeader("X-UDID-OLD", old_udid)
            }

            var idfa = adId()
            // An empty ad ID leaves out the X-IDFA header.
            if (!TextUtils.isEmpty(idfa)) {
                requestBuilder.addHeader("X-IDFA", idfa)
            }

            val apiLevel = context.getString(R.string.api_level)
            requestBuilder.header("X-API-VERSION", apiLevel)
            requestBuilder.addHeader("X-UDID-VERSION", "3")

            YLAppcapsuleUtil.addAppcapsuleIdToHeader(requestBuilder, context)

            return chain.proceed(requestBuilder.build())
        }
    }
}
