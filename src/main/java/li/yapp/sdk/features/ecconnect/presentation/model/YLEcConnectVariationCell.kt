/*
 * Models one color or size option of a product. Its frame reflects whether it is selected, and a
 * click reports the option back through Callback.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import android.graphics.Color
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

data class YLEcConnectVariationCell(
    val selectedId: String,
    val variationType: VariationType,
    val variation: ProductInfo.Variation,
    val callback: Callback
) {
    /**
     * The option counts as out of stock when its quantity is zero or below.
     */
    fun hasStock(): Boolean = variation.stock.quantity > 0

    /**
     * An option is selected when the screen's chosen id equals its id.
     */
    fun isSelected(): Boolean = selectedId == variation.id
    fun getFrameColor(): Int =
        if (isSelected()) Color.parseColor("#001960")
        else Color.parseColor("#CCCCCC")
    fun getFrameSrc(): Int =
        if (isSelected()) R.drawable.bg_ec_connect_cell_selected
        else R.drawable.bg_ec_connect_cell_selector

    fun onVariationClick() {
        // The type tells the receiver whether a color or a size changed.
        callback.changeVariation(variationType, variation)
    }

    companion object {
        enum class VariationType { COLOR, SIZE }
    }

    interface Callback {
        fun changeVariation(
            variationType: VariationType,
            variation: ProductInfo.Variation
        )
    }
}
