/*
 * Renders the list screen's footer row as a Groupie data-binding item. It hands the view model and
 * appearance to the layout and enables or dims the register button as registerButtonEnabled
 * changes.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import androidx.lifecycle.LifecycleOwner
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/**
 * @param lifecycleOwner Just for registerButton observing
 */
class ListFooterItem(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance,
) : BindableItem<ItemForm2ListFooterBinding>() {
    override fun getLayout(): Int = R.layout.item_form2_list_footer

    override fun bind(viewBinding: ItemForm2ListFooterBinding, position: Int) {
        viewBinding.viewModel = viewModel
        viewBinding.appearance = appearance
        // Each bind adds another observer tied to lifecycleOwner. A disabled button stays visible
        // but is drawn at 0.2 alpha.
        viewModel.registerButtonEnabled.observe(lifecycleOwner) { enabled ->
            viewBinding.btnRegister.let { button ->
                button.isEnabled = enabled
                button.alpha = if (enabled) 1f else 0.2f
            }
        }
    }
}
