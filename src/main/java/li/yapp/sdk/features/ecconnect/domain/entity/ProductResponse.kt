/*
 * Models a product detail response: product details plus cart links, tax text and favorite id.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo

/**
 * Only product lacks SerializedName, so its JSON key matches the property name.
 */
data class ProductResponse(
    val product: ProductDetailInfo,
    @SerializedName("cart_add_url")
    val cartAddUrl: String,
    @SerializedName("cart_url")
    val cartUrl: String,
    @SerializedName("tax_text")
    val taxText: String,
    @SerializedName("favorite_id")
    val favoriteId : String
) {
}
