/*
 * Barcode styling; only a corner radius, zero by default.
 */
package li.yapp.sdk.features.point2.domain.entity

data class BarcodeAppearance(
    val cornerRadius: Float = 0f
)
