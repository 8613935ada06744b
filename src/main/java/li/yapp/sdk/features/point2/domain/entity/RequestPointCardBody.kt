/*
 * Request body whose nullable member field Gson serializes under the key "member".
 */
package li.yapp.sdk.features.point2.domain.entity

import com.google.gson.annotations.SerializedName

data class RequestPointCardBody(
    @SerializedName("member")
    val member: String?
)
