/*
 * Works out which API server the SDK talks to and builds URLs and identification strings from it.
 * endpoint() checks a debug host in the default SharedPreferences first. Failing that, it uses a
 * stored debug index into a lazily built list, whose first entry comes from resources. A list
 * result is cached in this object until setEndpointIndex clears both the list and the cache.
 * getAbsoluteUrl and getYappliAnalyticsUrl depend on endpoint(), and getUserAgent depends on
 * getApplicationUniqueIdentifier.
 */
package li.yapp.sdk.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import li.yapp.sdk.R
import li.yapp.sdk.config.YLActivationCodeManager
import okhttp3.HttpUrl

/**
 * APIエンドポイント、ヘッダ情報などの、API接続に関するユーティリティクラス
 */

object YLAPIUtil {
    /**
     * Describes one server; displayName is either the fixed default label or the full URL the
     * endpoint was parsed from.
     */
    data class Endpoint(
        val displayName: String,
        val scheme: String,
        val host: String ,
        val port: Int
    ) {

        companion object {
            /**
             * The default server comes only from the resources api_scheme, api_host and api_port.
             */
            fun default_(context: Context) : Endpoint {

                val res = context.resources
                val scheme = res.getString(R.string.api_scheme)
                val host = res.getString(R.string.api_host)
                val port = res.getInteger(R.integer.api_port)

                return Endpoint("- Default -", scheme, host, port)
            }

            fun url(urlString: String) : Endpoint {

                val uri = Uri.parse(urlString)
                // A scheme or host missing from the URL becomes an empty string, not null.
                val scheme = uri.scheme ?: ""
                val host = uri.host ?: ""
                // Uri reports -1 when the URL gives no port; then https maps to 443 and any other
                // scheme, even none, maps to 80. E.g. an https URL with no port gives 443, and an
                // http URL with :8080 keeps 8080.
                val port = when (uri.port) {

                    -1 -> {

                        when(uri.scheme) {

                            "https" -> 443

                            else -> 80
                        }
                    }

                    else -> uri.port
                }

                return Endpoint(urlString, scheme, host, port)
            }
        }
    }

    private var endpoints: MutableList<Endpoint> = mutableListOf()

    private var cachedEndpoint: Endpoint? = null

    @JvmStatic
    fun endpoint(context: Context) : Endpoint {

        // Preferences are read only while nothing is cached, so once a list endpoint is cached, a
        // later debug host is ignored until setEndpointIndex resets the cache.
        if (cachedEndpoint == null) {

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val apiHost = sharedPreferences.getString("DEBUG_API_HOST", "") ?: ""

            if (!TextUtils.isEmpty(apiHost)) {

                // The debug host is used only when YLUri reports isYappli, and it is returned
                // without being cached, so every call rereads the preference.
                if (YLUri(context, apiHost).isYappli) {

                    val apiEndpoint = Endpoint.url(apiHost)

                    return apiEndpoint

                } else {

                    // After the warning, resolution falls through to the indexed list.
                    Toast.makeText(context, R.string.app_launch_error_message, Toast.LENGTH_LONG).show()
                }
            }

            val endpointList = getEndpoints(context)
            val endpointIndex = getEndpointIndex(context)

            // A stored index past the end falls back to entry 0, the resource default; e.g. index
            // 50 against the 40 built entries picks the default.
            cachedEndpoint = when (endpointIndex < endpointList.size) {

                true -> endpointList[endpointIndex]
                else -> endpointList[0]
            }
        }

        return cachedEndpoint!!
    }

    @JvmStatic
    fun getAbsoluteUrl(context: Context, relativeUrl: String) : String {

        // 絶対URLだったらそのまま返す
        if (relativeUrl.startsWith("http")) {

            return relativeUrl
        }

        val endpoint = endpoint(context)
        val builder = HttpUrl.Builder()
        builder.scheme(endpoint.scheme)
        builder.host(endpoint.host)
        builder.port(endpoint.port)
        // Encoded segments keep slashes as separators and keep existing percent-escapes, so
        // api/v1/x becomes three path segments under the endpoint.
        builder.addEncodedPathSegments(relativeUrl)
        val httpUrl = builder.build()

        return httpUrl.toString()
    }

    /**
     * アプリだけでなく API のバージョンも考慮したアプリケーションの一意的な識別子。
     *
     * @param context 任意のコンテキスト。異なるコンテキストが渡されても構わないので、
     * YLApplication のコンテキストやアプリケーションコンテキストなどを渡す
     * @return アプリケーションの一意的な識別子（文字列）
     */
    @JvmStatic
    fun getApplicationUniqueIdentifier(context: Context): String {

        // API のバージョンおよびアクティベーションコードを追加
        return context.getString(R.string.ua_app_name) + "/" + YLActivationCodeManager.getInstance(context).activationCode + "." + context.resources.getInteger(R.integer.api_version)
    }

    @JvmStatic
    fun getEndpointIndex(context: Context?) : Int {

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // When nothing is stored this is 0, the resource default.
        return sharedPreferences.getInt("DEBUG_ENDPOINT_INDEX", 0)
    }

    @JvmStatic
    fun getEndpoints(context: Context) : MutableList<Endpoint> {

        // エンドポイントのリストを初期化
        if (endpoints.isEmpty()) {

            // The order fixes what a stored index means: 0 default, 1 staging, 2–35 the numbered
            // review hosts, 36–38 the three extra hosts, 39 the new CMS. Inserting an entry shifts
            // every saved index after it.
            val e = mutableListOf<Endpoint>()

            // デフォルト
            e.add(Endpoint.default_(context))

            // ステージング
            e.add(Endpoint.url("https://stg.platform.example/"))

            // 開発
            for (i in 1..34) {

                e.add(Endpoint.url("https://pfdev-review" + i + ".platform.example/"))
            }

            e.add(Endpoint.url("https://pfdev-review100.platform.example/"))
            e.add(Endpoint.url("https://pfdev-review101.platform.example/"))
            e.add(Endpoint.url("https://pfdev-review102.platform.example/"))

            // 新CMS
            e.add(Endpoint.url("https://stg-new-cms.platform.example/"))

            endpoints.addAll(e)
        }

        // The shared list itself is returned, so a caller's changes reach every later lookup.
        return endpoints
    }

    @JvmStatic
    fun getUserAgent(context: Context) : String {

        // 例：AppName/AC23.5 (Linux; Android 6.0.1; samsung SCV36 Build/MMB29K)
        val s = StringBuilder(
            getApplicationUniqueIdentifier(context)
        )
            .append(" (Linux; Android ")
            .append(Build.VERSION.RELEASE)
            .append(';').append(' ')
            .append(Build.MANUFACTURER)
            .append(' ').append(Build.MODEL)
            .append(" Build/")
            .append(Build.ID)
            .append(')')
        return s.toString()
    }

    @JvmStatic
    fun setEndpointIndex(context: Context?, endpointIndex: Int) {

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The cache is cleared below, so the next endpoint() call rebuilds the list and reads the
        // new index.
        sharedPreferences.edit().putInt("DEBUG_ENDPOINT_INDEX", endpointIndex).apply()

        // エンドポイントのリストをクリア
        endpoints.clear()

        cachedEndpoint = null
    }

    @JvmStatic
    fun setHostToSharedPreferences(context: Context?, host: String) {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (TextUtils.isEmpty(host)) {

            preferences.edit().putString("DEBUG_API_HOST", "").apply()

        } else {

            preferences.edit().putString("DEBUG_API_HOST", "https://$host").apply()
        }
    }

    /**
     * 分析用APIのURLを返す
     */
    fun getYappliAnalyticsUrl(context: Context): String {

        // Picks the analytics host from the active API host; any host other than production or
        // staging uses the address of the setting yappli_analytics_url.
        return when (endpoint(context).host) {

            "platform.example" -> "https://pfprod-beppu-input.platform.example/"

            "stg.platform.example" -> "https://pfstg-beppu-input.platform.example/"

            else -> context.getString(R.string.yappli_analytics_url)
        }
    }

}
