/*
 * Request body for the form input send API, holding each field as a key and value string.
 */
package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

/**
 * フォーム入力値送信APIのリクエスト用JSONオブジェクトに対応するKotlinクラス
 */
@Keep
data class SendFormInputRequestJSON(
    val params: List<Param>,
) {
    @Keep
    data class Param(
        val key: String,
        val value: String,
    )
}
