/*
 * Describes one product's full detail as Gson reads it from JSON, reusing the Status, Stock,
 * Price, Image and Variation shapes nested in ProductInfo; SerializedName maps the snake_case keys
 * to camelCase properties.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import com.google.gson.annotations.SerializedName

/**
 * salePrice is the only nullable field, so a product without a sale price still parses.
 */
data class ProductDetailInfo(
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
    val images: List<ProductInfo.Image>,
    val color: String,
    val size: String,
    val comment: String,
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("related_products")
    val relatedProducts: List<ProductSummaryInfo>,
    @SerializedName("color_variations")
    val colorVariations: List<ProductInfo.Variation>,
    @SerializedName("size_variations")
    val sizeVariations: List<ProductInfo.Variation>,
    val caution: String
)
