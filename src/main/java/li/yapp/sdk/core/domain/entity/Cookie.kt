/*
 * Pairs a cookie value with the URL it applies to.
 */
package li.yapp.sdk.core.domain.entity

data class Cookie(
    val url: String,
    val value: String
)
