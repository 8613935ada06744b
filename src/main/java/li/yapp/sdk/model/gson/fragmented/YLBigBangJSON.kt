/*
 * Moshi-mapped model carrying one string read from the JSON key "ADID".
 */
package li.yapp.sdk.model.gson.fragmented

import com.squareup.moshi.Json

data class YLBigBangJSON(
    @Json(name = "ADID")
    val adid: String = "",
)
