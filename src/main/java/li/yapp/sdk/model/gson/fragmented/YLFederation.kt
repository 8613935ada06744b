/*
 * Moshi-mapped name and id pair, whose nested enum lists the known name strings.
 */
package li.yapp.sdk.model.gson.fragmented

import com.squareup.moshi.Json

data class YLFederation(
    @Json(name = "Name")
    val name: String = "",
    @Json(name = "Id")
    val id: String = ""
) {
    enum class Name(val value: String) {
        KARTE("karte")
    }
}
