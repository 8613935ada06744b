/*
 * Holds the two keys used to encrypt stored URLs and field values, plus per-URL items, each
 * listing field keys with the values to fill.
 */
package li.yapp.sdk.core.domain.entity

data class WebFormAutoCompleteSetting (
    val encryptionSettings: EncryptionSettings,
    val items: List<Item>
) {
    data class EncryptionSettings(
        val overrideUrlKey: String,
        val credentialJsonKey: String
    )

    data class Item (
        val targetUrl: String,
        val fields: List<Field>
    ){
        data class Field(
            val itemKey: String,
            val value: String
        )
    }
}
