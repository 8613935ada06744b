/*
 * Converts the auth screen's JSON feed into an AuthData entity. Design and ID settings are read
 * from the feed's category through context-aware lookups, and the analytics fields are copied from
 * the feed. Any value that is absent becomes an empty string, or 0 for the button color.
 */
package li.yapp.sdk.features_y4c.auth.data.api.mapper

import android.content.Context
import android.graphics.Color
import li.yapp.sdk.features_y4c.auth.data.api.YLAuthJSON
import li.yapp.sdk.features_y4c.auth.domain.entity.AuthData

class AuthJSONMapper(private val context: Context) {

    fun mapToEntity(json: YLAuthJSON): AuthData {
        with(json.feed) {
            val design = with(category) {
                // A missing button color becomes 0, and so does one Color.parseColor rejects. For
                // example, "#FF0000" gives 0xFFFF0000, while a malformed value throws inside
                // runCatching, becomes null and falls through to 0.
                AuthData.Design(
                    logoUrl = getCategoryAppearance(context, "logo-image-url") ?: "",
                    logoText = getCategoryAppearance(context, "logo-text") ?: "",
                    backgroundVideoUrl = getCategoryAppearance(context, "background-video-url") ?: "",
                    backgroundImageUrl = getCategoryAppearance(context, "background-image-url") ?: "",
                    buttonColor = getCategoryAppearance(context, "button-color")?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: 0
                )
            }
            // screenNameId falls back to an empty string when the feed has no id. screenName and
            // category are copied unchanged.
            val analytics = AuthData.Analytics(
                screenNameId = id ?: "",
                screenName = analytics.screenName,
                category = analytics.category
            )
            // The ID suffix comes from a value lookup, not an appearance lookup, and is empty when
            // absent.
            val idAuth = category.run {
                AuthData.IdAuth(
                    idSuffix = getCategoryValue(context,"y4clogin?login-id-suffix") ?: ""
                )
            }
            return AuthData(
                design = design,
                analytics = analytics,
                idAuth = idAuth
            )
        }
    }
}
