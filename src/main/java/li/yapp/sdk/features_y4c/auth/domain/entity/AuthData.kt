/*
 * Holds the auth screen's settings as immutable values: design, analytics screen naming and the
 * login ID suffix.
 */
package li.yapp.sdk.features_y4c.auth.domain.entity

data class AuthData(
    val design: Design,
    val analytics: Analytics,
    val idAuth: IdAuth
) {
    /**
     * buttonColor is a packed ARGB int, and the mapper sets it to 0 when unset.
     */
    data class Design(
        val logoUrl: String,
        val logoText: String,
        val backgroundVideoUrl: String,
        val backgroundImageUrl: String,
        val buttonColor: Int
    )

    data class Analytics(
        val screenNameId: String,
        val screenName: String,
        val category: String
    )

    data class IdAuth(
        val idSuffix: String
    )
}
