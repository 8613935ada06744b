/*
 * Carries a product's summary fields for Gson deserialization, with snake_case JSON keys mapped
 * through @SerializedName; only salePrice is declared nullable.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import com.google.gson.annotations.SerializedName

data class ProductSummaryInfo(
    val id: String,
    val name: String,
    @SerializedName("brand_name")
    val brandName: String,
    val thumbnail: String,
    val status: ProductInfo.Status,
    val stock: ProductInfo.Stock,
    val price: ProductInfo.Price,
    @SerializedName("sale_price")
    val salePrice: ProductInfo.Price?,
    @SerializedName("webview_url")
    val webViewUrl: String
)
