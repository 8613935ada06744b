package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo

/**
 * 商品一覧
 * @property products 商品データ
 * @property index 取得インデックス
 * @property count 商品件数
 * @property cartUrl カートのURL
 * @property favoriteId お気に入りID
 * @property isDetailWebView 表示モード（true:WebView、false:APP）
 */
data class ProductListResponse(
    val products: List<ProductSummaryInfo>,
    val index: Index,
    val count: Long,
    @SerializedName("count_text")      val countText: String,
    @SerializedName("tax_text")        val taxText: String,
    @SerializedName("cart_url")        val cartUrl: String,
    @SerializedName("favorite_id")     val favoriteId: String,
    @SerializedName("is_detail_webview") val isDetailWebView: Boolean
) {

    /*
     * 取得インデックス
     */
    data class Index(val start: Long, val end: Long)
}
