/*
 * Gson model for the auth response: a feed based on YLFeed<YLEntry> that adds an analytics object
 * holding a screen name and a category.
 */
package li.yapp.sdk.features_y4c.auth.data.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

@Keep
data class YLAuthJSON(
    var feed : Feed
) {

    @Keep
    data class Feed (
        @SerializedName("analytics")
        var analytics : YLAnalytics
    ): YLFeed<YLEntry>()

    @Keep
    data class YLAnalytics(
        @SerializedName("screen-name")
        var screenName : String = "",
        @SerializedName("category")
        var category : String = ""
    )

    companion object {
        private const val KEY_ANALYTICS = "analytics"
    }
}
