package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * ファイル周りのユーティリティクラス
 */
object YLFileUtil {
    /**
     * アプリケーションフォルダ名を取得する
     *
     * @param context　コンテキスト
     * @return アプリケーションフォルダ名
     */
    fun getAppFolderName(context: Context): String =
        context.getString(R.string.app_name).replace("[<>:*?\"/\\\\|]".toRegex(), "")

    /**
     * デフォルトのファイル名を生成する
     *
     * @return デフォルトのファイル名
     */
    fun getDefaultImageFileName(): String =
        SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.JAPAN
        ).format(Calendar.getInstance().time) + ".jpg"

    /**
     * デフォルトのファイル名を生成する (動画)
     *
     * @return デフォルトのファイル名
     */
    fun getDefaultMovieFileName(): String =
        SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.JAPAN
        ).format(Calendar.getInstance().time) + ".mp4"
}
