/*
 * Row item for a text component: getLayout names its layout and bind hands the component info to
 * the data binding, which fills the row from it.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2TextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo

/**
 * テキストコンポーネントのアイテム
 */
class TextComponentItem(
    override val componentInfo: TextComponentInfo
) : BaseComponentItem<ItemForm2TextComponentBinding>(componentInfo) {

    override fun getLayout(): Int = R.layout.item_form2_text_component

    override fun bind(viewBinding: ItemForm2TextComponentBinding, position: Int) {
        viewBinding.componentInfo = componentInfo
    }
}
