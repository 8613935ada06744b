/*
 * Moshi-mapped model with two identifier strings, from "AppDeviceId" and "Udid", plus the
 * YLFederation list found under "Federations".
 */
package li.yapp.sdk.model.gson.fragmented

import com.squareup.moshi.Json

data class YLBootstrapJSON(
    @Json(name = "AppDeviceId")
    val appDeviceId: String = "",
    @Json(name = "Udid")
    val udid: String = "",

    @Json(name = "Federations")
    val federations: List<YLFederation> = listOf()
)
