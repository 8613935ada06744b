/*
 * Response from the form input send API, mapped by Gson. Snake_case JSON names are mapped onto
 * camelCase properties through SerializedName. Salesforce and Android credential data are
 * nullable, while every other property is declared non-null. Nested types group the field errors,
 * the cookies and autocomplete values tied to a URI, and the credential key names.
 */
package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * フォーム入力値送信APIのレスポンス用JSONオブジェクトに対応するKotlinクラス
 */
@Keep
data class SendFormInputResponseJSON(
    val errors: List<ErrorsEntry>,
    @SerializedName("member_id")
    val memberId: String,
    val token: String,
    val cookies: List<Cookie>,
    @SerializedName("success_uri")
    val successUri: String,
    @SerializedName("autocompletes")
    val autoCompletes: List<AutoComplete>,
    val registration: Boolean,
    @SerializedName("salesforce")
    val salesForce: SalesForce?,
    @SerializedName("android_credential")
    val androidCredential: AndroidCredential?,
) {
    /**
     * An error message tied to one form field key.
     */
    @Keep
    data class ErrorsEntry(
        val key: String,
        val message: String,
    )

    @Keep
    data class Cookie(
        val uri: String,
        val value: String,
    )

    /**
     * Field values grouped under a single URI.
     */
    @Keep
    data class AutoComplete(
        val uri: String,
        val fields: List<Field>
    ) {
        @Keep
        data class Field(
            val key: String,
            val value: String,
        )
    }

    /**
     * Subscriber key plus a map of string attributes.
     */
    @Keep
    data class SalesForce(
        @SerializedName("subscriber_key")
        val subscriberKey: String,
        val attributes: Map<String, String>,
    )

    @Keep
    data class AndroidCredential(
        @SerializedName("override_url_key")
        val overrideUrlKey: String,
        @SerializedName("credential_json_key")
        val credentialJsonKey: String
    )
}
