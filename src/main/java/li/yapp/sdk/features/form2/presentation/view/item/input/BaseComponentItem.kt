/*
 * Base for form component rows that sets each row's grid span from the component's width fraction,
 * while subclasses supply the layout and binding.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import androidx.databinding.ViewDataBinding
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo
import kotlin.math.ceil

abstract class BaseComponentItem<T : ViewDataBinding>(
    open val componentInfo: ComponentInfo
) : BindableItem<T>() {

    /**
     * Example: spanCount 4 and widthPercent 0.3 give a column of 0.25, and 0.3 / 0.25 = 1.2 rounds
     * up to 2 spans.
     */
    final override fun getSpanSize(spanCount: Int, position: Int): Int {
        val columnSize = 1.0f / spanCount.toFloat()
        // 端数は切り上げる
        return ceil(componentInfo.widthPercent / columnSize).toInt()
    }
}
