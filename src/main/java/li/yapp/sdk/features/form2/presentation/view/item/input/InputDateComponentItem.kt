/*
 * Renders a date input component as one or more rows, each with year, month and day text boxes,
 * and reports edits, focus loss and errors through Form2ViewModel. bind fills the root row with
 * the first field and a reused or newly inflated row in subComponents with each further field.
 * bindField wires each row's text watchers, label, focus listener and error observer. A global
 * focus listener tracks which row has focus in focusedBinding, and the keyboard accessory buttons
 * move focus between that row's segments. unbind removes the error observers that bindField
 * attached through view tags.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding
import li.yapp.sdk.databinding.ItemForm2InputDateComponentKeyboardAccessoryBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class InputDateComponentItem(
    override val componentInfo: InputDateComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
) : BaseInputComponentItem<ItemForm2InputDateComponentBinding>(componentInfo) {

    /**
     * Root row binding, set in bind and cleared in unbind; requestFocus and unbind work only while
     * it is non-null.
     */
    private var binding: ItemForm2InputDateComponentBinding? = null
    /**
     * Accessory bar shown above the keyboard while a row with at least two segments has focus; a
     * new one is inflated on every bind.
     */
    private var keyboardAccessoryBinding: ItemForm2InputDateComponentKeyboardAccessoryBinding? = null
    /**
     * Row (root or sub-component) whose edit container last received focus; the accessory buttons
     * act on this row, and it is null when no row holds focus.
     */
    private var focusedBinding: ItemForm2InputDateComponentBinding? = null

    override fun getLayout(): Int = R.layout.item_form2_input_date_component

    /**
     * The first field goes into the root row and each later field into a child of subComponents,
     * so the children must end up numbering exactly fields.size - 1.
     */
    override fun bind(viewBinding: ItemForm2InputDateComponentBinding) {
        val context = viewBinding.root.context
        val inflater = LayoutInflater.from(context)

        binding = viewBinding

        componentInfo.fields.getOrNull(0)
            ?.let { fieldInfo ->
                bindField(viewBinding, fieldInfo, componentInfo.appearance, isLastField = componentInfo.fields.size == 1)
            }
        // With a single field, isLastField is true for the root row and all leftover sub-rows are
        // removed.
        if (componentInfo.fields.size >= 2) {
            // All sub-rows share one appearance copy whose first constructor argument is replaced
            // by a MarginAppearance built from the vertical field margin and 0.
            val copiedAppearance = componentInfo.appearance.copy(
                MarginAppearance(
                    context.resources.getDimensionPixelSize(R.dimen.form2_input_date_field_vertical_margin),
                    0
                )
            )

            // index starts at 0 for fields[1], so a row's child position equals its index; with 3
            // fields, indices are 0 and 1, and 1 == 3 - 2 marks the last row.
            componentInfo.fields.drop(1).forEachIndexed { index, fieldInfo ->
                val subComponentBinding: ItemForm2InputDateComponentBinding? =
                    if (index < viewBinding.subComponents.childCount) DataBindingUtil.getBinding<ItemForm2InputDateComponentBinding>(
                        viewBinding.subComponents.getChildAt(index)
                    )
                    else DataBindingUtil.inflate<ItemForm2InputDateComponentBinding>(
                        inflater,
                        R.layout.item_form2_input_date_component,
                        viewBinding.subComponents,
                        true
                    )
                subComponentBinding
                    ?.let {
                        bindField(
                            it,
                            fieldInfo,
                            copiedAppearance,
                            isLastField = index == componentInfo.fields.size - 2
                        )
                    }
            }
            // Removes surplus rows from a previous bind; with 2 fields and 4 children the loop
            // runs for 1..3, removing position 1 three times and leaving one child.
            for (index in componentInfo.fields.size - 1 until viewBinding.subComponents.childCount) {
                viewBinding.subComponents.removeViewAt(componentInfo.fields.size - 1)
            }
        } else {
            viewBinding.subComponents.removeAllViews()
        }

        ItemForm2InputDateComponentKeyboardAccessoryBinding
            .inflate(LayoutInflater.from(context))
            .also {
                // Segment indices 0, 1 and 2 map to year, month and day in
                // DateSegmentFocusListener.
                it.btnSelectYear.setOnClickListener(DateSegmentFocusListener(0, this))
                it.btnSelectMonth.setOnClickListener(DateSegmentFocusListener(1, this))
                it.btnSelectDay.setOnClickListener(DateSegmentFocusListener(2, this))
            }
            .let { keyboardAccessoryBinding = it }
    }

    /**
     * Error LiveData is stored as a tag on each row root by bindField, so observers on the root
     * row and every sub-row are removed here before the references are dropped.
     */
    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputDateComponentBinding>) {
        binding?.let {
            (listOf(it.root) + it.subComponents.children)
                .forEach { view ->
                    view.getTag(R.id.form2ErrorMessagesLiveData)
                        ?.let { it as? LiveData<*> }
                        ?.removeObservers(lifecycleOwner)
                    view.setTag(R.id.form2ErrorMessagesLiveData, null)
                }
        }
        binding = null
        super.unbind(viewHolder)
    }

    /**
     * Focuses the first segment the first field shows, checked in year, month, day order; returns
     * without focusing when none is present or nothing is bound.
     */
    override fun requestFocus() {
        componentInfo.fields.getOrNull(0)
            ?.inputType
            ?.let { inputTypes ->
                if (inputTypes.contains(InputDateComponentInfo.InputType.Year)) binding?.editYear
                else if (inputTypes.contains(InputDateComponentInfo.InputType.Month)) binding?.editMonth
                else if (inputTypes.contains(InputDateComponentInfo.InputType.Day)) binding?.editDay
                else return
            }
            ?.requestFocus()
    }

    /**
     * Fills one row from one field; it may run again on a recycled row, so previous watchers and
     * focus listeners are replaced rather than added.
     */
    private fun bindField(
        binding: ItemForm2InputDateComponentBinding,
        fieldInfo: InputDateComponentInfo.Field,
        appearance: InputDateComponentInfo.Appearance,
        isLastField: Boolean
    ) {
        val context = binding.root.context
        binding.showYear = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Year)
        binding.showMonth = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Month)
        binding.showDay = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Day)
        binding.fieldInfo = fieldInfo
        binding.appearance = appearance
        // Executed right away so the show flags and data are applied before the code below reads
        // them.
        binding.executePendingBindings()

        if (fieldInfo.readonly) {
            binding.infoMessage.text = appearance.error.decorateErrorMessages(
                context,
                listOf(context.getString(R.string.form2_info_message_readonly))
            )
        }
        // A row with any value keeps its label collapsed; an empty row unlocks the label and
        // expands it.
        if (fieldInfo.hasAnyValue()) {
            binding.floatingLabelLayout.lockCollapsed = true
        } else {
            binding.floatingLabelLayout.lockCollapsed = false
            binding.floatingLabelLayout.expand(false)
        }
        // Year takes 4 digits, and month and day take 2 each; focus advances year to month to day,
        // and only month has a maximum, 12.
        setupEditText(binding.editYear, binding, fieldInfo, 4, binding.editMonth, null)
        setupEditText(binding.editMonth, binding, fieldInfo, 2, binding.editDay, 12)
        setupEditText(binding.editDay, binding, fieldInfo, 2, null, null)
        // The Done action goes on the last visible segment of the last row, and only when no input
        // component follows.
        if (isLastField && !hasNextInputComponent) {
            (if (binding.showDay) binding.editDay
            else if (binding.showMonth) binding.editMonth
            else binding.editYear).run {
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
        if (!readonly) {
            // Tapping the label focuses the first visible segment unless the row already holds
            // focus.
            binding.floatingLabelLayout.setOnClickListener {
                if (!binding.editContainer.hasFocus()) {
                    binding.editContainer.children
                        .filterIsInstance<EditText>()
                        .firstOrNull { it.visibility == View.VISIBLE }
                        ?.requestFocus()
                }
            }
        }
        // Empty segments stay invisible until the row gains focus.
        binding.editContainer.alpha = if (fieldInfo.hasAnyValue()) 1.0f else 0.0f
        // Registered on the whole view tree, so it sees every focus change in the window and must
        // decide by parent whether focus entered, moved within or left this row.
        val onGlobalFocusChangeListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                // A rebound container carries a newer listener; this one is stale then.
                val thisListener = binding.editContainer.getTag(R.id.form2DateEditContainerOnGlobalFocusChangeListener)
                if (thisListener != this) {
                    binding.editContainer.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
                    return
                }

                // Focus is now on a segment of this row; the inner block runs only when focus
                // arrives from outside the row.
                if (newFocus?.parent == binding.editContainer) {
                    if (oldFocus?.parent != binding.editContainer) {
                        binding.floatingLabelLayout.isSelected = true
                        binding.editContainer.alpha = 1.0f
                        keyboardAccessoryBinding
                            ?.let {
                                // With only one segment there is nothing to switch to, so the
                                // accessory is hidden.
                                if (fieldInfo.inputType.size >= 2) {
                                    viewModel.showKeyboardAccessoryView(it.root)
                                } else {
                                    viewModel.hideKeyboardAccessoryView(it.root)
                                }
                            }
                        if (!fieldInfo.hasAnyValue()) {
                            binding.editContainer.children.filterIsInstance<EditText>()
                                .firstOrNull { it.visibility == View.VISIBLE }
                                ?.let {
                                    // Posted so the redirect runs after the current focus change
                                    // finishes; an empty row always starts on its first visible
                                    // segment.
                                    if (newFocus != it) it.post { it.requestFocus() }
                                }
                        }
                    }

                    // Runs on every focus move within the row, so button visibility and the
                    // selected segment follow the focused text box.
                    focusedBinding = binding
                    keyboardAccessoryBinding?.run {
                        btnSelectYear?.run {
                            isVisible = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Year)
                            isSelected = newFocus == binding.editYear
                        }
                        btnSelectMonth?.run {
                            isVisible = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Month)
                            isSelected = newFocus == binding.editMonth
                        }
                        btnSelectDay?.run {
                            isVisible = fieldInfo.inputType.contains(InputDateComponentInfo.InputType.Day)
                            isSelected = newFocus == binding.editDay
                        }
                    }
                } else if (binding.floatingLabelLayout.isSelected) {
                    // Another row may already have taken over the accessory; it is hidden only if
                    // this row still owns it.
                    if (focusedBinding == binding) {
                        focusedBinding = null
                        keyboardAccessoryBinding?.let {
                            viewModel.hideKeyboardAccessoryView(it.root)
                        }
                    }
                    binding.floatingLabelLayout.isSelected = false
                    binding.editContainer.alpha = if (fieldInfo.hasAnyValue()) 1.0f else 0.0f
                    viewModel.onComponentLostFocus(fieldInfo)
                }
            }
        }
        binding.editContainer.viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener)
        // The tag must hold this exact object so the identity check in the listener matches; a
        // later bind replaces the tag, and the old listener then removes itself on its next call.
        binding.editContainer.setTag(
            R.id.form2DateEditContainerOnGlobalFocusChangeListener,
            onGlobalFocusChangeListener
        )
        // Non-empty messages switch the label to the error background, and an empty list restores
        // the normal and tint shapes.
        val errorMessagesLiveData = viewModel.errorMessageForComponent(fieldInfo)
        errorMessagesLiveData.observe(
            lifecycleOwner,
            Observer { messages ->
                binding.errorMessage.text = appearance.error.decorateErrorMessages(
                    context,
                    messages
                )
                if (messages.isNotEmpty()) {
                    binding.floatingLabelLayout.setBackgroundShape(appearance.error.background)
                } else {
                    binding.floatingLabelLayout.setBackgroundShape(
                        appearance.backgroundShape,
                        appearance.backgroundTintShape
                    )
                }
            }
        )
        // Stored so unbind can find this LiveData and remove its observers.
        binding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessagesLiveData)
    }

    private fun setupEditText(
        editText: EditText,
        binding: ItemForm2InputDateComponentBinding,
        fieldInfo: InputDateComponentInfo.Field,
        digits: Int,
        nextFocus: EditText?,
        maxInputValue: Int?
    ) {
        // A recycled text box keeps its old watcher; the one stored under the tag is removed so
        // edits are not handled twice.
        editText.findTextWatcher(editText)
            ?.let {
                editText.removeTextChangedListener(it)
            }

        // Shared between the three callbacks: beforeTextChanged saves the text and clears the
        // flag, onTextChanged sets it when the value exceeds the maximum, and afterTextChanged
        // acts on it.
        var deleteText = false
        var oldText = ""
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (deleteText) {
                        // Restores the text from before the edit; setText runs this watcher again
                        // with the restored text.
                        editText.setText(oldText)
                    } else {
                        viewModel.onComponentValueChanged(fieldInfo, Unit)
                    }
                    // Move on when the field is full or no further digit can keep the value within the maximum.
                    if (nextFocus != null && editText.hasFocus() && (deleteText || s.length >= digits || (maxInputValue != null && s.length > 0 && "1$s".toInt() > maxInputValue))) {
                        nextFocus.requestFocus()
                    }
                }
                // The label stays collapsed while the field has any value and is unlocked once it
                // is empty.
                binding.floatingLabelLayout.lockCollapsed = fieldInfo.hasAnyValue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                oldText = s.toString()
                deleteText = false
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or non-numeric text throws NumberFormatException, which is ignored so the
                // flag stays false.
                if (maxInputValue != null) {
                    try {
                        val value = s.toString().toInt()
                        if (value > maxInputValue) {
                            deleteText = true
                        }
                    } catch (e: NumberFormatException) {
                    }
                }
            }
        }
        editText.addTextChangedListener(textWatcher)
        editText.setTag(R.id.form2DateEditTextWatcher, textWatcher)
        // Left padding centers text of the given number of digits.
        if (editText.isLaidOut && !editText.isLayoutRequested) {
            val bounds = Rect()
            // Measures a string of `digits` eights; for width 120 and a text width of 40, the left
            // padding is (120 - 40) / 2 = 40.
            editText.paint.getTextBounds("8".repeat(digits), 0, digits, bounds)
            editText.setPadding(
                (editText.width - bounds.width()) / 2,
                editText.paddingTop,
                editText.paddingRight,
                editText.paddingBottom
            )
        } else {
            editText.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the padding is set only once.
                    v.removeOnLayoutChangeListener(this)
                    val bounds = Rect()
                    editText.paint.getTextBounds("8".repeat(digits), 0, digits, bounds)
                    editText.setPadding(
                        (editText.width - bounds.width()) / 2,
                        editText.paddingTop,
                        editText.paddingRight,
                        editText.paddingBottom
                    )
                }
            })
        }
    }

    /**
     * Returns the watcher stored under the watcher tag of view, or null when the tag is absent or
     * holds another type.
     */
    private fun EditText.findTextWatcher(view: View): TextWatcher? {
        return view.getTag(R.id.form2DateEditTextWatcher) as? TextWatcher
    }

    /**
     * Click handler for the accessory buttons; it focuses the chosen segment of the row in
     * focusedBinding and does nothing when no row has focus.
     */
    private class DateSegmentFocusListener(
        private val index: Int,
        private val item: InputDateComponentItem,
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> item.focusedBinding?.editYear?.requestFocus()
                1 -> item.focusedBinding?.editMonth?.requestFocus()
                2 -> item.focusedBinding?.editDay?.requestFocus()
                else -> throw NullPointerException()
            }
        }
    }
}
