/*
 * Renders one input component of the form's list screen as a Groupie data-binding row that shows
 * its validation errors. bind picks what to show: a composite component with empty display text is
 * headed by its first filled sub-component, and each further filled sub-component is inflated as a
 * nested row. Any other component binds as a single row. bindComponent observes an error-message
 * LiveData for each row and stores it in that row's root tag. unbind reads those tags back through
 * the kept binding to remove the observers.
 */
package li.yapp.sdk.features.form2.presentation.view.item.list

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class ListItem(
    private val componentInfo: InputComponentInfo,
    private val viewModel: Form2ViewModel,
    private val appearance: ListScreenAppearance,
    private val lifecycleOwner: LifecycleOwner
) : BindableItem<ItemForm2ListBinding>() {
    override fun getLayout(): Int = R.layout.item_form2_list

    /**
     * isSubComponent is true only for nested rows; their background is left unchanged when errors
     * arrive.
     */
    private fun bindComponent(
        binding: ItemForm2ListBinding,
        componentInfo: InputComponentInfo,
        appearance: ListScreenAppearance,
        isSubComponent: Boolean,
    ) {
        val context = binding.root.context
        binding.apply {
            // Can bind to xml directly via data binding or change the corresponding field
            // here to trigger binding.
            this.lifecycleOwner = this@ListItem.lifecycleOwner
            this.componentInfo = componentInfo // update xml ui
            this.appearance = appearance // update xml ui
            this.isSubComponent = isSubComponent // update xml ui
            // A tap always opens the input of the item's own component
            setOnClickListener(
                if (!this@ListItem.componentInfo.readonly) {
                    View.OnClickListener { this@ListItem.viewModel.moveToInput(this@ListItem.componentInfo) }
                } else null
            )
            val errorMessagesLiveData = this@ListItem.viewModel.errorMessageForComponent(componentInfo)
            errorMessagesLiveData.observe(this@ListItem.lifecycleOwner) { errorMessages ->
                if (!isSubComponent) {
                    // Errors take priority over completeness, so a filled field with one error
                    // message still gets the error background.
                    root.setBackgroundShape(
                        when {
                            errorMessages.isNotEmpty() -> appearance.error.background
                            componentInfo.hasValue() -> appearance.itemCompleteBackground
                            else -> appearance.itemIncompleteBackground
                        }
                    )
                }
                // This also runs for nested rows, so each sub-component row shows its own errors.
                errorMessage.text = appearance.error.decorateErrorMessages(context, errorMessages)
            }
            // Remove Observer in unbind
            root.setTag(R.id.form2ErrorMessagesLiveData, errorMessagesLiveData)
        }
    }


    /**
     * Kept from bind so that unbind can reach the main root and the nested rows; cleared at the
     * end of unbind.
     */
    private var binding: ItemForm2ListBinding? = null

    override fun bind(viewBinding: ItemForm2ListBinding, position: Int) {
        val context = viewBinding.root.context
        this.binding = viewBinding
        // Row views are reused, so nested rows from an earlier bind are removed before new ones
        // are added.
        viewBinding.subComponents.removeAllViews()
        if (componentInfo is CompositeInputComponentInfo) {
            // Only an empty display text switches a composite to the sub-component layout; any
            // other text binds the composite as one row.
            if (componentInfo.getDisplayText(context).isEmpty()) {
                val subComponents = componentInfo.inputComponents.filter { it.hasValue() }
                // With no filled sub-component the composite itself heads the row. For example,
                // three sub-components with only the second filled make that one the header and
                // add no nested rows.
                val header = subComponents.getOrNull(0) ?: componentInfo
                bindComponent(viewBinding, header, appearance, isSubComponent = false)

                // rest holds every filled sub-component after the header, so two filled out of
                // three give one nested row.
                val rest = if (subComponents.size <= 1) emptyList() else subComponents.drop(1)
                if (rest.isNotEmpty()) {
                    rest.forEachIndexed { _, subComponentInfo ->
                        val backgroundAppearanceForSubComponent = appearance.copy(
                            itemMargin = MarginAppearance(
                                top = context.resources.getDimensionPixelSize(R.dimen.form2_list_sub_component_top_margin),
                                bottom = 0
                            ),
                            itemPadding = PaddingAppearance(0, 0, 0, 0)
                        )
                        // Each nested row gets a copy of the appearance with a resource top
                        // margin, no bottom margin and zero padding. It is inflated without a
                        // parent and then appended to subComponents.
                        ItemForm2ListBinding.inflate(LayoutInflater.from(context)).apply {
                            bindComponent(this, subComponentInfo, backgroundAppearanceForSubComponent, isSubComponent = true)
                            viewBinding.subComponents.addView(root)
                        }

                    }
                }
            } else {
                bindComponent(viewBinding, componentInfo, appearance, isSubComponent = false)

            }
        } else {
            bindComponent(viewBinding, componentInfo, appearance, isSubComponent = false)
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2ListBinding>) {
        super.unbind(viewHolder)
        // The main root and each nested row carry their own LiveData tag. Each one's observers for
        // lifecycleOwner are removed and its tag is cleared.
        binding?.apply {
            // Remove old ErrorMessagesLiveData
            listOf(root).plus(subComponents.children).forEach { child ->
                val tag = child.getTag(R.id.form2ErrorMessagesLiveData)
                (tag as? LiveData<*>)?.removeObservers(this@ListItem.lifecycleOwner)
                child.setTag(R.id.form2ErrorMessagesLiveData, null)
            }
        }
        binding = null
    }
}
