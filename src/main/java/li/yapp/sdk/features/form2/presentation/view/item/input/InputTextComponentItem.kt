/*
 * Renders one single-line text field of a form as a Groupie list item. At bind time it builds a
 * TextInputEditText in code and places it inside the layout's TextInputLayout. Typed text passes
 * through a TextWatcher into componentInfo.value, then to the view model and the optional
 * onValueChangeListener. Losing focus is also reported to the view model. Error messages come back
 * from the view model as LiveData, whose observer swaps the error text and background; that
 * LiveData is stored as a tag on the root view so unbind can detach its observers. requestFocus,
 * setNextFocus and updateText act on the field built by bind, so they do nothing before the first
 * bind.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.xwray.groupie.databinding.GroupieViewHolder
import eightbitlab.com.blurview.RenderScriptBlur
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.view.binding.setBackgroundShape
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.view.binding.setDisplayKeyboardWhenGettingFocus
import li.yapp.sdk.view.binding.setTextColor

class InputTextComponentItem(
    componentInfo: InputTextComponentInfo,
    private val viewModel: Form2ViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val contentRootView: ViewGroup
): BaseInputComponentItem<ItemForm2InputTextComponentBinding>(componentInfo) {

    /**
     * Narrows the base type so the text-specific type and appearance can be read; value is written
     * both by the text watcher and by updateText.
     */
    override val componentInfo: InputTextComponentInfo = componentInfo
    /**
     * Called only when the text really changes, after the view model has been told, with the old
     * and the new text.
     */
    var onValueChangeListener: ((oldValue: String, newValue: String) -> Unit)? = null
    var onFocusChangeListener: View.OnFocusChangeListener? = null
    /**
     * Null until bind creates the field, so the safe calls below are no-ops before then.
     */
    private var editText: EditText? = null
    private var binding: ItemForm2InputTextComponentBinding? = null

    override fun getLayout(): Int {
        return R.layout.item_form2_input_text_component
    }

    /**
     * Puts the cursor after the last character, e.g. text "abc" gives selection 3, so typing
     * continues at the end.
     */
    override fun requestFocus() {
        editText?.run {
            requestFocus()
            setSelection(text?.length ?: 0)
        }
    }

    fun setNextFocus(@IdRes viewId: Int) {
        editText?.nextFocusDownId = viewId
    }

    /**
     * The value is stored before setText, so the watcher finds previous and new text equal and
     * skips the view model and listener callbacks; this sets text without reporting it as a user
     * change.
     */
    fun updateText(value: String) {
        componentInfo.value = value
        editText?.setText(value, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(viewBinding: ItemForm2InputTextComponentBinding) {
        val context = viewBinding.root.context
        binding = viewBinding
        viewBinding.componentInfo = componentInfo

        // Readonly fields get an info message styled with the error appearance, and the field
        // itself is disabled.
        if (componentInfo.readonly) {
            viewBinding.infoMessage.text = componentInfo.appearance.error.decorateErrorMessages(
                context,
                listOf(context.getString(R.string.form2_info_message_readonly))
            )
        }

        // The placeholder is used only when it has text and a non-zero color; otherwise the hint
        // is never touched on focus changes.
        val hasPlaceholder = (componentInfo.placeholder.isNotEmpty() &&
                componentInfo.appearance.placeholderTextColor != 0)

        editText = TextInputEditText(context, null).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            isEnabled = !componentInfo.readonly
            background = null
            setSingleLine()
            setPadding(0,
                context.resources.getDimensionPixelSize(R.dimen.form2_input_text_name_bottom_margin),
                0, 0
            )
            inputType = componentInfo.type.inputType
            // The keyboard action moves to the next field when the base class reports a following
            // input, else it closes with Done.
            imeOptions = if (hasNextInputComponent) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
            // Without a type-specific key listener the field keeps the one set by inputType.
            if (componentInfo.type.keyListener != null) {
                keyListener = componentInfo.type.keyListener
            }
            // Appends the type's filters to those already on the field rather than replacing them.
            filters = filters + componentInfo.type.additionalInputFilters.toTypedArray<InputFilter>()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Compares against the stored value, e.g. stored "ab" and the user types "c":
                    // "abc" is stored, the view model gets the component with "ab", and the
                    // listener gets ("ab", "abc"). A null Editable counts as "".
                    val previousValue = componentInfo.value
                    val newValue = s?.toString() ?: ""

                    if (previousValue != newValue) {
                        componentInfo.value = newValue
                        viewModel.onComponentValueChanged(componentInfo, previousValue)
                        onValueChangeListener?.invoke(previousValue, newValue)
                    }
                }
            })
            // Set after the watcher is attached, but since the text equals componentInfo.value the
            // watcher reports nothing.
            setText(componentInfo.value)
            textAlignment = componentInfo.appearance.text.align.viewTextAlign
            setTextColor(componentInfo.appearance.text.color, null, componentInfo.appearance.textTintColor)
            textSize = componentInfo.appearance.text.size.toFloat()
            setTypeface(
                null,
                componentInfo.appearance.text.weight.viewStyle
            )
            viewBinding.textInputLayout.setCollapsedLabelTextSize(componentInfo.appearance.itemTitle.size)

            // Keep the scrolling parent from stealing touches while the field is being touched
            setOnTouchListener { view, event ->
                parent.requestDisallowInterceptTouchEvent(
                    when (event.action) {
                        // Releasing the parent on up or cancel lets it intercept again for the
                        // next gesture; every other action keeps the block in place.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            false
                        }
                        else -> true
                    }
                )
                // Returning false leaves the event to the field's own handling, so focus and
                // cursor placement still work.
                false
            }
            // The placeholder hint shows only while focused and is cleared on blur. Blur notifies
            // the view model before the external focus listener is called.
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasPlaceholder) {
                    hint=  if (hasFocus) componentInfo.placeholder else ""
                }
                if (hasFocus.not()) {
                    viewModel.onComponentLostFocus(componentInfo)
                }
                this@InputTextComponentItem.onFocusChangeListener?.onFocusChange(
                    view, hasFocus
                )
            }
            setDisplayKeyboardWhenGettingFocus(true)
        }
        // The field exists only now inside the layout, so the hint color is applied afterwards.
        viewBinding.textInputLayout.setEditText(editText)

        if (hasPlaceholder) {
            editText?.setHintTextColor(componentInfo.appearance.placeholderTextColor)
        }

        when(componentInfo.appearance.backgroundEffect) {
            // The blur view samples contentRootView with radius 4 and gets the background shape
            // with fill color 0 and border width 0, so only the shape's outline, through
            // clipToOutline, limits the blurred area.
            InputTextComponentInfo.BackgroundEffect.Blur -> {
                val blurView = viewBinding.blurView
                val radius = 4f
                blurView.setupWith(contentRootView)
                    .setBlurAlgorithm(RenderScriptBlur(context))
                    .setBlurRadius(radius)
                blurView.visibility = View.VISIBLE
                blurView.setBackgroundShape(
                    componentInfo.appearance.backgroundShape.copy(
                        color = 0,
                        border = componentInfo.appearance.backgroundShape.border.copy(
                            width = 0
                        )
                    )
                )
                blurView.clipToOutline = true
            }
            else -> {}
        }

        viewBinding.textInputLayout.let {
            // Only Number with enableCamera gets a custom camera icon, whose click asks the view
            // model to scan a barcode for this component; Password with enableVisibilityToggle
            // gets the password toggle with an eye icon; every other case shows no end icon.
            when (val type = componentInfo.type) {
                is InputTextComponentInfo.Type.Number -> {
                    if (type.enableCamera) {
                        it.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        it.endIconDrawable = context.getDrawable(
                            R.drawable.icon_camera
                        )
                        it.setEndIconOnClickListener {
                            viewModel.scanBarCode(componentInfo)
                        }
                    } else {
                        it.endIconMode = TextInputLayout.END_ICON_NONE
                    }
                }
                InputTextComponentInfo.Type.Email -> {
                    it.endIconMode = TextInputLayout.END_ICON_NONE
                }
                is InputTextComponentInfo.Type.Password -> {
                    if (type.enableVisibilityToggle) {
                        it.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                        it.endIconDrawable = context.getDrawable(
                            R.drawable.icon_eye
                        )
                    } else {
                        it.endIconMode = TextInputLayout.END_ICON_NONE
                    }
                }
                else -> {
                    it.endIconMode = TextInputLayout.END_ICON_NONE
                }
            }
            it.setEndIconTintList(ColorStateList.valueOf(componentInfo.appearance.iconTintColor))
            // The end icon view loses its minimum size and gets only a right padding from the
            // appearance, so it fits the field's padding.
            it.findViewById<View>(R.id.text_input_end_icon).apply {
                minimumHeight = 0
                minimumWidth = 0
                setPadding(0, 0, componentInfo.appearance.padding.right, 0)
            }
        }

        // Observed with lifecycleOwner, not the item. A non-empty list switches to the error
        // background; an empty one restores the normal shape and tint.
        val errorsLiveData = viewModel.errorMessageForComponent(componentInfo).also {
            it.observe(
                lifecycleOwner,
                Observer { errors ->
                    viewBinding.run {
                        val info = this@InputTextComponentItem.componentInfo
                        errorMessage.text =
                            info.appearance.error.decorateErrorMessages(context, errors)
                        if (errors.isNotEmpty()) {
                            textInputLayout.setBackgroundShape(
                                info.appearance.error.background
                            )
                        } else {
                            textInputLayout.setBackgroundShape(
                                info.appearance.backgroundShape,
                                info.appearance.backgroundTintShape
                            )
                        }
                    }
                }
            )
        }
        // Kept on the root view so unbind can find the same LiveData instance.
        viewBinding.root.setTag(R.id.form2ErrorMessagesLiveData, errorsLiveData)
    }

    /**
     * Removes every observer that lifecycleOwner holds on that LiveData, then clears the tag and
     * the binding reference.
     */
    override fun unbind(viewHolder: GroupieViewHolder<ItemForm2InputTextComponentBinding>) {
        super.unbind(viewHolder)

        binding?.root?.let {
            val tag = it.getTag(R.id.form2ErrorMessagesLiveData)

            @Suppress("UNCHECKED_CAST")
            (tag as? LiveData<List<String>>)?.removeObservers(lifecycleOwner)
            it.setTag(R.id.form2ErrorMessagesLiveData, null)
        }
        binding = null
    }

    /**
     * Each bind creates a new field and observer, so this item's view is never handed to another
     * item.
     */
    override fun isRecyclable(): Boolean {
        return false
    }
}
