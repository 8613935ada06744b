/*
 * Holds a notice's title and summary; both may be null despite empty-string defaults.
 */
package li.yapp.sdk.model.gson

import com.google.gson.annotations.SerializedName

data class YLNotice(
        @SerializedName("title") val title: String? = "",
        @SerializedName("summary") val summary: String? = ""
)
