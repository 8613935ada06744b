/*
 * Row item for an image component: getLayout names its layout and bind hands the component info to
 * the data binding, which fills the row from it.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ImageComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo

/**
 * 画像コンポーネントのアイテム
 */
class ImageComponentItem(
    override val componentInfo: ImageComponentInfo
) : BaseComponentItem<ItemForm2ImageComponentBinding>(componentInfo) {

    override fun getLayout(): Int = R.layout.item_form2_image_component

    override fun bind(viewBinding: ItemForm2ImageComponentBinding, position: Int) {
        viewBinding.componentInfo = componentInfo
    }
}
