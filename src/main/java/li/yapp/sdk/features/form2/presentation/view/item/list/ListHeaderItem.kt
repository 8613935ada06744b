/*
 * Header row shared by the list and confirm screens. bind gives the data binding both the form
 * view model and the list screen appearance, so the layout takes its style from the appearance and
 * can read from or call into the view model.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListHeaderBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * 一覧画面・確認画面のヘッダー (タイトルと閉じるボタン)
 */
class ListHeaderItem(
    private val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance,
) : BindableItem<ItemForm2ListHeaderBinding>() {
    override fun getLayout(): Int = R.layout.item_form2_list_header

    override fun bind(viewBinding: ItemForm2ListHeaderBinding, position: Int) {
        viewBinding.viewModel = viewModel
        viewBinding.appearance = appearance
    }
}
