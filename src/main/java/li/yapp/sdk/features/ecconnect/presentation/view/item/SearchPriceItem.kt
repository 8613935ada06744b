/*
 * Groupie row with minimum and maximum price fields whose text lives in two LiveData values seeded
 * from priceInfo and shown through data binding. While a field has focus, its commas are removed
 * and a seven-character LengthFilter is added. On focus loss the filter is dropped, the text is
 * shown with thousands separators, and the comma-free text is passed to that field's callback.
 * bind stores the binding and attaches a shared PriceTextWatcher, and unbind detaches it and
 * clears the binding. The focus and editor handlers do nothing to the fields while no binding is
 * stored.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import java.util.IllegalFormatException
import java.util.Locale
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemEcConnectSearchPriceBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo

class SearchPriceItem(
    private val lifecycleOwner: LifecycleOwner,
    private val priceInfo: SearchPriceInfo,
    private val onMinPriceInputFinished: (String) -> Unit,
    private val onMaxPriceInputFinished: (String) -> Unit,
    private val onClick: () -> Unit
) : BindableItem<ItemEcConnectSearchPriceBinding>() {

    companion object {
        private val tag = SearchPriceItem::class.simpleName
    }

    /**
     * Non-null only between bind and unbind.
     */
    private var binding: ItemEcConnectSearchPriceBinding? = null
    val minPrice: MutableLiveData<String> = MutableLiveData(priceInfo.minPrice)
    val maxPrice: MutableLiveData<String> = MutableLiveData(priceInfo.maxPrice)
    /**
     * One watcher serves both fields; unbind must remove this same instance.
     */
    private val editTextWatcher: TextWatcher = PriceTextWatcher()

    override fun getLayout(): Int = R.layout.item_ec_connect_search_price

    /**
     * Returns true, consuming the action, only for IME_ACTION_DONE; it then hides the keyboard and
     * clears focus from both fields.
     */
    fun onMaxPriceEditorAction(v: View, actionId: Int): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            val message = "[hideSoftwareKeyboard] view=$v"

            ContextCompat.getSystemService(v.context, InputMethodManager::class.java)?.let { imm ->
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
            binding?.minPrice?.clearFocus()
            binding?.maxPrice?.clearFocus()

            true
        } else {
            false
        }
    }

    fun onMinPriceFocusChange(hasFocus: Boolean) {
        binding?.minPrice?.let { minPriceEditText ->
            handlePriceFocusChange(minPriceEditText, minPrice, hasFocus, onMinPriceInputFinished)
        }
    }

    fun onMaxPriceFocusChange(hasFocus: Boolean) {
        binding?.maxPrice?.let { maxPriceEditText ->
            handlePriceFocusChange(maxPriceEditText, maxPrice, hasFocus, onMaxPriceInputFinished)
        }
    }

    private fun handlePriceFocusChange(
        editText: EditText,
        textLiveData: MutableLiveData<String>,
        hasFocus: Boolean,
        onInputFinished: (String) -> Unit
    ) {
        val message = "[onPriceFocusChange] textLiveData=$textLiveData, hasFocus=$hasFocus"

        // A null value is handled as empty text.
        val priceText = textLiveData.value ?: ""
        if (hasFocus) {
            // The cursor is read while the text still has its commas.
            val selector = editText.selectionStart
            textLiveData.value = priceText.replace(",", "")

            // Adds the limit on every focus gain; the focus-loss branch removes it again.
            val newFilters = editText.filters.toMutableList().apply {
                add(InputFilter.LengthFilter(7))
            }
            editText.filters = newFilters.toTypedArray()

            // カンマを除いたテキストでのカーソル位置に合わせる
            binding?.executePendingBindings()
            // Maps the cursor from the comma text to the plain text: one comma per four
            // characters. For "1,234" with the cursor at 5, 5/4*3 + 5%4 = 4, the end of "1234".
            editText.setSelection((selector / 4 * 3) + selector % 4)
        } else {
            // Drops every LengthFilter, including any the field had before focus.
            val newFilters = editText.filters.filterNot { it is InputFilter.LengthFilter }
            editText.filters = newFilters.toTypedArray()

            // "12345" becomes "12,345". Empty text, non-numeric text or a value outside Int range
            // shows as "".
            val resultText = try {
                String.format(Locale.US, "%,d", priceText.toInt())
            } catch (e: NumberFormatException) {
                ""
            } catch (e: IllegalFormatException) {
                ""
            }
            textLiveData.value = resultText

            // Passes the pre-format text without commas, even when the display was cleared to "".
            onInputFinished.invoke(priceText.replace(",", ""))
        }
    }

    /**
     * Sets the layout variables and the lifecycle owner so the layout can observe minPrice and
     * maxPrice. A tap anywhere on the row runs onClick.
     */
    override fun bind(viewBinding: ItemEcConnectSearchPriceBinding, position: Int) {
        val message = "[bind] viewBinding=$viewBinding, position=$position"

        viewBinding.apply {
            lifecycleOwner = this@SearchPriceItem.lifecycleOwner
            priceItem = this@SearchPriceItem
            priceInfo = this@SearchPriceItem.priceInfo
            root.setOnClickListener {
                onClick.invoke()
            }
        }
        binding = viewBinding

        // Adds the watcher on each bind; unbind removes it so rebinding does not stack watchers.
        viewBinding.minPrice.addTextChangedListener(editTextWatcher)
        viewBinding.maxPrice.addTextChangedListener(editTextWatcher)
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemEcConnectSearchPriceBinding>) {
        super.unbind(viewHolder)
        val message = "[unbind] viewHolder=$viewHolder"

        // Detaching must come before the binding is set to null, because the fields are reached
        // through it.
        binding?.minPrice?.removeTextChangedListener(editTextWatcher)
        binding?.maxPrice?.removeTextChangedListener(editTextWatcher)

        binding = null
    }
}
