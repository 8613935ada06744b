package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 住所检索APIのレスポンス用JSONオブジェクトに対応するKotlinクラス
 */
@Keep
data class AddressResponseJSON(
    @SerializedName("zip_code")
    val zipCode: String,
    val prefecture: String,
    val city: String,
    val address1: String,
    val address2: String,
    val address3: String,
)
