/*
 * Resolves which activation code the app uses and checks new codes before storing them. The getter
 * prefers a code kept in YLDefaultManager and otherwise uses the bundled code.
 * getOriginalActivationCode chooses that bundled code from the string resource, or from the raw
 * properties mapping when it has an entry for the device locale, and caches it. A new code is
 * stored directly in preview apps or when it equals the bundled code; otherwise it is stored only
 * if the tab bar JSON lists it. checkChangeLocale records the locale-mapped code.
 */
package li.yapp.sdk.config

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import java.util.Locale
import java.util.Properties
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

@Suppress("WeakerAccess", "MemberVisibilityCanBePrivate")
open class YLActivationCodeManager(val context: Context) {
    @SuppressLint("StaticFieldLeak")
    companion object {
        const val NATIVE_START_URL = "native://?code="
        /**
         * Created by the first getInstance call and reused after that; later context arguments are
         * ignored.
         */
        private var instance: YLActivationCodeManager? = null

        @JvmStatic
        fun getInstance(context: Context): YLActivationCodeManager {
            if (instance == null) {
                instance = YLActivationCodeManager(context)
            }
            return instance!!
        }
    }

    private val defaultManager = YLDefaultManager.getInstance(context)
    /**
     * Memo for getOriginalActivationCode; clear resets it so the next call reads the resource and
     * locale mapping again.
     */
    private var cachedActivationCode: String? = null

    var activationCode: String?
        get() {
            val activationCode = defaultManager.activationCode
            // An empty stored value means no code has been chosen, so the bundled code is returned
            // instead.
            return if (activationCode.isEmpty())
                getOriginalActivationCode()
            else
                activationCode
        }
        set(newCode) = setCode(newCode)
    // 本当のアプリ内の code を取得
    fun getOriginalActivationCode(): String {
        if (!cachedActivationCode.isNullOrEmpty()) {
            return cachedActivationCode!!
        }

        // 最初にデフォルトのコードをキャッシュ
        cachedActivationCode = context.getString(R.string.activation_code)

        // ロケールに合ったコードが存在する場合はそちらを使用
        getDefaultLocale()?.let {
            val newCode = findCodeForLocale(it)
            if (!newCode.isNullOrEmpty()) {
                cachedActivationCode = newCode
            }
        }

        return cachedActivationCode!!
    }

    /**
     * Returns the first configured locale, from the locale list on API 24 and above or the single
     * locale field on older versions; open so it can be overridden.
     */
    open fun getDefaultLocale(): Locale {
        val conf = context.resources.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.locales[0]
        } else {
            conf.locale
        }
    }

    private fun setCode(newCode: String?) {
        if (newCode == null) {
            return
        }

        // Without a YLApplication the new code is dropped and nothing is stored.
        val application = context.applicationContext as? YLApplication ?: return
        // preview app の場合は検証せずに設定
        if (application.isPreview()) {
            defaultManager.activationCode = newCode
        } else {
            // newCode がタブバーに存在するコードであるかをチェック
            if (newCode == getOriginalActivationCode()) {
                // アプリに設定されているデフォルトコードの場合はそのまま設定
                defaultManager.activationCode = newCode
            } else {
                application.getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
                    override fun onRetrieve(tabbarJSON: YLTabbarJSON) {
                        val newUri = NATIVE_START_URL + newCode

                        tabbarJSON.feed.contributor.forEach {
                            if (it.uri == newUri) {
                                defaultManager.activationCode = newCode
                            }
                        }
                    }
                })
            }
        }
    }

    fun checkChangeLocale() {
        val locale = findCodeForLocale(getDefaultLocale())

        // The local preference holds the last code recorded here, so the body runs only when the
        // mapping yields a different non-empty code.
        if (locale != null && locale.isNotEmpty() && locale != defaultManager.local) {
            // ロケールの対応コードが複数あった場合は設定を削除
            if (1 < codesFromLanguage().size) {
                // With several mapped codes, the stored and cached codes are dropped so the getter
                // resolves the code again for the new locale.
                clear()
            }

            // 新しく取得したコードを設定
            defaultManager.local = locale
        }
    }

    fun clear() {
        defaultManager.activationCode = ""
        cachedActivationCode = null
    }

    fun findCodeForLocale(locale: Locale): String? {
        val codesFromLanguage = codesFromLanguage()

        // ロケールのコードよりも、特殊判定用の言語&地域 から取得したロケールを優先
        return codesFromLanguage[locale.language + "_" + locale.country] ?: codesFromLanguage[locale.language]
    }

    /**
     * Reads and parses the raw properties resource on every call; use closes the stream
     * afterwards.
     */
    open fun codesFromLanguage(): Map<String, String> {
        context.resources.openRawResource(R.raw.codes_from_language).use {
            val properties = Properties()
            properties.load(it)
            // Keys and values are cast to String, and the map keeps no file order.
            return properties.map { it.key as String to it.value as String }.toMap()
        }
    }
}
