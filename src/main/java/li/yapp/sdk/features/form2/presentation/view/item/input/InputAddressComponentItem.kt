/*
 * Builds one address form entry out of several child input items: a zip code text field, a
 * prefecture selector wrapped in a floating-label container with its own placeholder, a city
 * field, and up to three optional address lines. Each bind first detaches the child views added by
 * the previous bind, then inflates fresh ones, binds new child items to them and sets each child's
 * hasNextInputComponent flag according to whether a later field exists. When the zip code was
 * edited and then loses focus, a main-thread coroutine asks the view model to auto-fill the
 * address. If the result carries a prefecture, it is written into the child items, after a yes/no
 * dialog when it conflicts with values already entered. Pending lookups are cancelled on detach
 * and unbind, and unbind also removes the added views.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.xwray.groupie.databinding.GroupieViewHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputAddressComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.view.customview.FloatingLabelLayout
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class InputAddressComponentItem(
    componentInfo: InputAddressComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val contentRootView: ViewGroup
) : BaseInputComponentItem<ItemForm2InputAddressComponentBinding>(componentInfo), CoroutineScope {

    /**
     * Kept so addAddressField and the lookup coroutine can reach the current root view; it is null
     * until the first bind.
     */
    private var viewBinding: ItemForm2InputAddressComponentBinding? = null
    /**
     * The same object as componentInfo, typed as address info; the lookup passes it to the view
     * model and compares the result against it.
     */
    private val addressInfo: InputAddressComponentInfo = componentInfo
    /**
     * Every child view that bind inserts is recorded here, so the next bind or unbind can detach
     * them; without this a rebind would stack a second set of fields.
     */
    private val addedFieldViews = mutableListOf<View>()

    /**
     * These child items are replaced on every bind; the auto-fill callback reads them when it
     * runs, so it writes into the most recently bound set.
     */
    private var zipCodeItem: InputTextComponentItem? = null
    private var prefectureItem: InputSelectComponentItem? = null
    private var cityItem: InputTextComponentItem? = null
    private var address1Item: InputTextComponentItem? = null
    private var address2Item: InputTextComponentItem? = null
    private var address3Item: InputTextComponentItem? = null

    /**
     * Set by the zip code's value-change listener and cleared after each focus loss, so a lookup
     * only starts when the zip code actually changed since it last lost focus.
     */
    private var zipCodeEdited: Boolean = false

    /**
     * Launched lookups run on the main thread, since they update views and show dialogs.
     * Cancelling this job's children on detach or unbind stops a pending lookup from touching views that are
     * gone.
     */
    private val job: CompletableJob = Job()
    /**
     * Main dispatcher plus the shared job, so every launch from this item can be cancelled
     * together through job.cancelChildren().
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun getLayout(): Int = R.layout.item_form2_input_address_component

    /**
     * Removing the previous views must come first; the rest of bind appends to standardField and
     * the root and assumes they hold none of this item's fields.
     */
    override fun bind(viewBinding: ItemForm2InputAddressComponentBinding) {
        this.viewBinding = viewBinding
        removeAddedFieldViews()
        viewBinding.setAppearance(addressInfo.appearance)

        val context = viewBinding.root.context
        val inflater = LayoutInflater.from(context)
        val addressFieldHorizontalMargin = context.resources.getDimensionPixelSize(
            R.dimen.form2_input_address_field_horizontal_margin
        )
        // Each field in standardField gets weight 1, so zip, prefecture and city split that
        // layout's free space equally along its orientation.
        val viewLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        )

        // Captured so the prefecture selector can later copy the zip code edit text's height.
        var zipCodeEditText: EditText? = null

        addressInfo.zipCodeFieldInfo.let {
            val item = InputTextComponentItem(it, viewModel, lifecycleOwner, contentRootView)
            val fieldView = ItemForm2InputTextComponentBinding.inflate(inflater)
            viewBinding.standardField.addView(fieldView.root, viewLp)
            addedFieldViews.add(fieldView.root)

            // The zip code is always followed by the prefecture selector.
            item.hasNextInputComponent = true
            item.bind(fieldView)
            zipCodeEditText = fieldView.textInputLayout.editText
            zipCodeItem = item
        }

        // Shared by the prefecture and city fields; the left margin spaces each of them from the
        // field before it.
        val rightSpaceViewLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            leftMargin = addressFieldHorizontalMargin
        }

        val selectFieldBottomPadding = context.resources.getDimensionPixelSize(
            R.dimen.form2_input_text_name_bottom_margin
        )
        // The selector's own placeholder, margin, padding and background are blanked because the
        // wrapping FloatingLabelLayout draws the background, padding and label, and a separate
        // TextView shows the placeholder.
        addressInfo.prefectureFieldInfo.let {
            val item = InputSelectComponentItem(
                it.copy(
                    placeholder = "",
                    appearance = it.appearance.copy(
                        margin = MarginAppearance(0,0),
                        elementPadding = PaddingAppearance(0,0,0,0),
                        placeHolderBackground = BackgroundShapeAppearance(
                            color = 0,
                            cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(0),
                            border = LineAppearance(0,0),
                            underline = LineAppearance(0,0)
                        )
                    )
                ),
                viewModel,
                lifecycleOwner
            )
            val fieldView = ItemForm2SelectorComponentBinding.inflate(inflater)

            val textInputLayout = FloatingLabelLayout(context).apply {
                // The focused look reuses the zip code's backgroundTintShape but keeps the
                // prefecture's corners, so focus looks like the text fields without changing this
                // field's shape.
                setBackgroundShape(
                    appearance = it.appearance.background,
                    focusedAppearance = addressInfo.zipCodeFieldInfo.appearance.backgroundTintShape.copy(
                        corners = it.appearance.background.corners,
                        cornerRadius = it.appearance.background.cornerRadius,
                    )
                )
                setPadding(
                    it.appearance.elementPadding.left,
                    it.appearance.elementPadding.top,
                    it.appearance.elementPadding.right,
                    it.appearance.elementPadding.bottom
                )
                label = addressInfo.prefectureFieldInfo.name
                labelTextColor = addressInfo.zipCodeFieldInfo.appearance.itemTitle.color
                collapsedLabelTextSize = addressInfo.zipCodeFieldInfo.appearance.itemTitle.size
                expandLabelTextSize = addressInfo.zipCodeFieldInfo.appearance.text.size
            }.also {
                // セレクタの隣にあるinputコンポーネントの最小heightを揃えるため
                // layoutをする前に書き換えておく
                fieldView.selectedItems.setPadding(
                    0,
                    selectFieldBottomPadding,
                    0,
                    0
                )
                it.addView(fieldView.root)
            }

            // Fills the label frame and uses the same top padding as the selector, so the
            // placeholder text lines up with where a selection is shown.
            val placeholderText = TextView(context).also {
                it.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                it.setPadding( 0, selectFieldBottomPadding, 0, 0)
                it.maxLines = 1
                it.text = addressInfo.prefectureFieldInfo.placeholder
                it.textAlignment = addressInfo.prefectureFieldInfo.appearance.text.align.viewTextAlign
                it.setTextColor(addressInfo.prefectureFieldInfo.appearance.placeholderTextColor)
                it.setTypeface(null, addressInfo.prefectureFieldInfo.appearance.text.weight.viewStyle)
                it.textSize = addressInfo.prefectureFieldInfo.appearance.text.size
                textInputLayout.addView(it)
            }

            // A global focus listener fires on any focus change in the view tree, not only this
            // selector's. A non-empty selection keeps the label collapsed, and the placeholder
            // shows only while the field is focused and nothing is selected.
            fieldView.root.viewTreeObserver.addOnGlobalFocusChangeListener { _, _ ->
                val isShowing = addressInfo.prefectureFieldInfo.selectionIds.isNotEmpty()
                textInputLayout.lockCollapsed = isShowing
                placeholderText.visibility =
                    if (textInputLayout.hasFocus() && !isShowing) View.VISIBLE else View.GONE
                textInputLayout.isSelected = textInputLayout.hasFocus()
            }
            // Applies the same rule when the selection changes, using the new selection instead of
            // the stored selectionIds.
            item.onSelectedItemsChangeListener = { selectedItems ->
                val isShowing = selectedItems.isNotEmpty()
                textInputLayout.lockCollapsed = isShowing
                placeholderText.visibility =
                    if (textInputLayout.hasFocus() && !isShowing) View.VISIBLE else View.GONE
            }
            viewBinding.standardField.addView(textInputLayout, rightSpaceViewLp)
            addedFieldViews.add(textInputLayout)
            item.hasNextInputComponent = true
            item.bind(fieldView)
            // Moving on from the zip code focuses the selector by its view id.
            zipCodeItem?.setNextFocus(fieldView.selectedItems.id)
            // セレクタの隣にあるinputコンポーネントの最小heightを揃える
            zipCodeEditText?.let { editText ->
                editText.viewTreeObserver.addOnGlobalLayoutListener {
                    if (fieldView.selectedItems.minimumHeight != editText.height) {
                        fieldView.selectedItems.minimumHeight = editText.height
                    }
                }
            }

            prefectureItem = item
        }

        addressInfo.cityFieldInfo.let {
            val item = InputTextComponentItem(it, viewModel, lifecycleOwner, contentRootView)
            val fieldView = ItemForm2InputTextComponentBinding.inflate(inflater)
            viewBinding.standardField.addView(fieldView.root, rightSpaceViewLp)
            addedFieldViews.add(fieldView.root)
            item.hasNextInputComponent = addressInfo.address1FieldInfo != null || item.hasNextInputComponent
            item.bind(fieldView)
            cityItem = item
        }

        address1Item = addressInfo.address1FieldInfo?.let {
            addAddressField(
                it,
                inflater,
                hasNextInputComponent = addressInfo.address2FieldInfo != null || hasNextInputComponent
            )
        }

        address2Item = addressInfo.address2FieldInfo?.let {
            addAddressField(
                it,
                inflater,
                hasNextInputComponent = addressInfo.address3FieldInfo != null || hasNextInputComponent
            )
        }

        address3Item = addressInfo.address3FieldInfo?.let {
            addAddressField(it, inflater, hasNextInputComponent)
        }

        // Any value change marks the zip code as edited; the focus listener below consumes that
        // mark.
        zipCodeItem?.let { item ->
            item.onValueChangeListener = { _, _ ->
                this.zipCodeEdited = true
            }
            item.onFocusChangeListener = object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // Nothing happens when focus is gained or when the zip code was left
                    // unchanged.
                    if (hasFocus || !zipCodeEdited) { return }
                    this@InputAddressComponentItem.launch {
                        // If the item was rebound away or never bound, there is no context for a
                        // dialog and the lookup is dropped.
                        val context = this@InputAddressComponentItem.viewBinding?.root?.context ?: return@launch
                        val currentAddress = addressInfo
                        // Writes only non-empty values from the result, so empty results never
                        // clear what the user entered, then moves focus to the city field.
                        val updateCurrentAddress: (InputAddressComponentInfo) -> Unit = {
                            prefectureItem?.also { item ->
                                it.prefectureFieldInfo.selectionIds.takeIf { ids -> ids.isNotEmpty() }
                                    ?.let { ids -> item.updateSelections(ids) }
                            }
                            it.cityFieldInfo.value.takeIf { text -> text.isNotEmpty() }
                                ?.let { text -> cityItem?.updateText(text) }
                            it.address1FieldInfo?.value?.takeIf { text -> text.isNotEmpty() }
                                ?.let { text -> address1Item?.updateText(text) }
                            it.address2FieldInfo?.value?.takeIf { text -> text.isNotEmpty() }
                                ?.let { text -> address2Item?.updateText(text) }
                            it.address3FieldInfo?.value?.takeIf { text -> text.isNotEmpty() }
                                ?.let { text -> address3Item?.updateText(text) }
                            cityItem?.requestFocus()
                        }
                        // A null result or one without prefecture ids is ignored, leaving every
                        // field as it was.
                        this@InputAddressComponentItem.viewModel.autoFillAddress(currentAddress)
                            ?.takeIf { it.prefectureFieldInfo.selectionIds.isNotEmpty() }
                            ?.let {
                                // 他のアドレスも取得された場合は入力状況が異なる場合は確認をする
                                if (!currentAddress.prefectureFieldInfo.selectionIds.isNullOrEmpty()
                                    && currentAddress.prefectureFieldInfo.selectionIds != it.prefectureFieldInfo.selectionIds
                                    || !currentAddress.cityFieldInfo.value.isNullOrEmpty()
                                    && !it.cityFieldInfo.value.isNullOrEmpty()
                                    && currentAddress.cityFieldInfo.value != it.cityFieldInfo.value
                                    || !currentAddress.address1FieldInfo?.value.isNullOrEmpty()
                                    && !it.address1FieldInfo?.value.isNullOrEmpty()
                                    && currentAddress.address1FieldInfo?.value != it.address1FieldInfo?.value
                                    || !currentAddress.address2FieldInfo?.value.isNullOrEmpty()
                                    && !it.address2FieldInfo?.value.isNullOrEmpty()
                                    && currentAddress.address2FieldInfo?.value != it.address2FieldInfo?.value
                                    || !currentAddress.address3FieldInfo?.value.isNullOrEmpty()
                                    && !it.address3FieldInfo?.value.isNullOrEmpty()
                                    && currentAddress.address3FieldInfo?.value != it.address3FieldInfo?.value
                                ) {
                                    // Yes applies the whole result; No leaves every field
                                    // untouched.
                                    AlertDialog.Builder(context)
                                        .setMessage(R.string.form2_text_input_number_confirm_override)
                                        .setPositiveButton(android.R.string.yes) { _, _ ->
                                            updateCurrentAddress(it)
                                        }
                                        .setNegativeButton(android.R.string.no, null)
                                        .create()
                                        .show()
                                } else {
                                    updateCurrentAddress(it)
                                }
                            }
                    }
                    // Cleared as soon as the lookup is launched, not after it finishes, so edits
                    // made during the lookup mark the zip code again.
                    zipCodeEdited = false
                }
            }
        }
    }

    /**
     * Appends a text field to the root view rather than standardField, so address lines stack
     * below the zip, prefecture and city fields. If the root is not a LinearLayout, the view is
     * still recorded and bound but never attached.
     */
    fun addAddressField(
        componentInfo: InputTextComponentInfo,
        layoutInflater: LayoutInflater,
        hasNextInputComponent: Boolean
    ): InputTextComponentItem {
        val item = InputTextComponentItem(componentInfo, viewModel, lifecycleOwner, contentRootView)
        val fieldView = ItemForm2InputTextComponentBinding.inflate(layoutInflater)
        val rootLayout = viewBinding?.root as? LinearLayout
        rootLayout?.addView(fieldView.root)
        addedFieldViews.add(fieldView.root)
        item.hasNextInputComponent = hasNextInputComponent
        item.bind(fieldView)
        return item
    }

    override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder<ItemForm2InputAddressComponentBinding>) {
        super.onViewDetachedFromWindow(viewHolder)
        // Only the children are cancelled, so the job stays active and later focus losses can
        // still launch lookups.
        job.cancelChildren()
    }

    private fun removeAddedFieldViews() {
        // Each view is removed from whatever parent currently holds it; views without a parent are
        // skipped.
        addedFieldViews.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        addedFieldViews.clear()
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputAddressComponentBinding>) {
        super.unbind(viewHolder)
        // Stops a pending lookup before the views are removed, so it cannot update fields or show
        // a dialog for an item that is no longer bound.
        job.cancelChildren()
        removeAddedFieldViews()
    }
}
