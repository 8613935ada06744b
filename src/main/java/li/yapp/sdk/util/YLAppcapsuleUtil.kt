package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.R
import okhttp3.Request

object YLAppcapsuleUtil {

    private val TAG = YLAppcapsuleUtil::class.simpleName

    internal const val PREFERENCES_NAME = "ac2_preferences"

    internal const val PREFERENCES_KEY_ACID = "acid"

    /** アプリケーション設定において AppCapsule の選択状態 */
    private const val APPCAPSULE_ENABLED = "1"

    /**
     * AppCapsule が有効かどうかを返す
     *
     * @param context 任意のコンテキスト
     * @return true:AppCapsule が有効 / false:AppCapsule が無効
     */
    fun isAppcapsule(context: Context): Boolean {

        // アプリケーション設定（リソース）を参照する
        return context.getString(R.string.appcapsule_enabled) == APPCAPSULE_ENABLED
    }

    /**
     * SharedPreferences にある ACID をヘッダに加える
     *
     * @param builder 構築中の HttpRequest
     * @param context コンテキスト
     */
    fun addAppcapsuleIdToHeader(builder: Request.Builder, context: Context) {

        // The header is added only when the resource flag equals "1"; otherwise the builder is
        // left unchanged.
        if (isAppcapsule(context)) {

            val acid = getAcidFromSharedPreferences(context)

            if (acid.isNotEmpty()) {

                // A non-empty ACID stored in preferences is sent as the X-ACID header.
                builder.addHeader(
                    "X-ACID",
                    acid
                )

            } else {


                // When AppCapsule is on but no ACID is stored, the header is still sent with an
                // empty value.
                builder.addHeader(
                    "X-ACID",
                    ""
                )
            }
        }
    }

    fun removeSharedPreferences(context: Context) {

        val sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

        // 初期化
        sharedPreferences.edit().run {

            // Clears every key in the ac2_preferences file, not just the ACID.
            clear()
            apply()
        }
    }

    /**
     * SharedPreferences から ACID を取り出す
     *
     * @param context コンテキスト
     * @return ACID
     */
    fun getAcidFromSharedPreferences(context: Context): String {

        // Returns an empty string when no ACID is stored, so callers never see null.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(PREFERENCES_KEY_ACID, "")
            ?: ""
    }
}
