/*
 * Gathers the small value types that product JSON is parsed into, with ProductInfo serving only as
 * a namespace for them.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import com.google.gson.annotations.SerializedName

object ProductInfo {
    data class Status(
        @SerializedName("is_new")
        val isNew: Boolean,
        @SerializedName("is_sale")
        val isSale: Boolean
    )

    data class Stock(
        val quantity: Int,
        val text: String
    )

    data class Price(
        val price: Long,
        val text: String
    )

    data class Image(
        val url: String,
        val alt: String,
        val priority: Int
    )

    /**
     * Each variation carries its own Stock, so colour and size options report quantity separately;
     * text and thumbnail may be null.
     */
    data class Variation(
        val id: String,
        val text : String?,
        val thumbnail : String?,
        val stock: Stock
    )
}
