/*
 * Renders a name input as two rows of nested text fields: last and first name in standardField,
 * and the optional kana last and first name in kanaField. Each field is its own
 * InputTextComponentItem, inflated and bound by hand rather than through the list adapter, and it
 * shares this item's view model, lifecycle owner and content root. The hasNextInputComponent flag
 * given to each field links them for focus: the last-name field always passes focus on, and a
 * later field passes it on when a kana field follows or when this item's own flag is set.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.lifecycle.LifecycleOwner
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputNameComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class InputNameComponentItem(
    val nameComponentInfo: InputNameComponentInfo,
    val viewModel: Form2ViewModel,
    val lifecycleOwner: LifecycleOwner,
    val contentRootView: ViewGroup
) : BaseInputComponentItem<ItemForm2InputNameComponentBinding>(nameComponentInfo) {

    /**
     * Creates the child item, inflates its binding with no parent and adds it with weight 0.5, so
     * the two fields share one row.
     */
    private fun addTextField(
        componentInfo: InputTextComponentInfo,
        layoutInflater: LayoutInflater,
        viewGroup: LinearLayout,
        hasNextInputComponent: Boolean
    ): InputTextComponentItem {
        val component = InputTextComponentItem(
            componentInfo,
            viewModel,
            lifecycleOwner,
            contentRootView
        )
        val viewBinding = ItemForm2InputTextComponentBinding.inflate(layoutInflater)
        viewGroup.addView(
            viewBinding.root,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.5f // 全体で2つ含まれるため2分割
            )
        )
        // The flag is set before bind so that the child already sees it while binding.
        component.hasNextInputComponent = hasNextInputComponent
        component.bind(viewBinding)
        return component
    }

    override fun getLayout()= R.layout.item_form2_input_name_component

    override fun bind(viewBinding: ItemForm2InputNameComponentBinding) {
        viewBinding.appearance = nameComponentInfo.appearance
        // Clearing first keeps a rebind of a recycled view from stacking duplicate fields.
        viewBinding.standardField.removeAllViews()
        viewBinding.kanaField.removeAllViews()

        val context = viewBinding.root.context
        val layoutInflater = LayoutInflater.from(context)
        // Pixel width of the spacer placed between the two fields of each row.
        val marginRes = context.resources.getDimensionPixelSize(R.dimen.form2_input_name_field_horizontal_margin)

        // The last-name field is always followed by the first-name field, so it always passes
        // focus on.
        addTextField(
            componentInfo = nameComponentInfo.lastNameFieldInfo,
            layoutInflater = layoutInflater,
            viewGroup = viewBinding.standardField,
            hasNextInputComponent = true
        )

        // 姓名の間
        viewBinding.standardField.addView(
            Space(context).also {
                it.minimumWidth = marginRes
            }
        )

        // With a kana last-name field present this is true. Without it, the field follows this
        // item's flag so that focus can go on to the next form component.
        addTextField(
            componentInfo = nameComponentInfo.firstNameFieldInfo,
            layoutInflater = layoutInflater,
            viewGroup = viewBinding.standardField,
            hasNextInputComponent = nameComponentInfo.lastNameKanaFieldInfo != null
                    || hasNextInputComponent // 名前のみの並びの場合に次の項目からフォーカス当てるために
        )

        // A null kana last name skips the field, but the spacer below is still added.
        nameComponentInfo.lastNameKanaFieldInfo?.also {
            addTextField(
                componentInfo = it,
                layoutInflater = layoutInflater,
                viewGroup = viewBinding.kanaField,
                hasNextInputComponent = nameComponentInfo.firstNameKanaFieldInfo != null
                        || hasNextInputComponent
            )
        }

        // 姓名の間
        viewBinding.kanaField.addView(
            Space(context).also {
                // kanaField gets this spacer even when both kana fields are absent.
                it.minimumWidth = marginRes
            }
        )

        // This is the final field in the chain, so it takes this item's own flag.
        nameComponentInfo.firstNameKanaFieldInfo?.also {
            addTextField(
                componentInfo = it,
                layoutInflater = layoutInflater,
                viewGroup = viewBinding.kanaField,
                hasNextInputComponent = hasNextInputComponent
            )
        }
    }

}
