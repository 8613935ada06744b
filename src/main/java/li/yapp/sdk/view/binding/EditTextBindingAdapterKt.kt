/*
 * Data-binding adapters for EditText: one shows the soft keyboard when the field gains focus and
 * hides it when focus leaves, deferring the work through a posted runnable; the other picks a
 * typeface from whether text is empty and can size the hint in dp. The keyboard adapter wraps any
 * focus listener already set and still forwards each event to it.
 */
@file:JvmName("EditTextBindingAdapterKt")

package li.yapp.sdk.view.binding

import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.BindingAdapter

/**
 * Shared by every EditText that uses the keyboard adapter, so only the runnable posted last, on
 * any field, acts; earlier ones return early.
 */
private var pendingFocusRunnable: Runnable? = null

@BindingAdapter("editTextDisplayKeyboardWhenGettingFocus")
fun EditText.setDisplayKeyboardWhenGettingFocus(enabled: Boolean) {
    val listener = onFocusChangeListener
    onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Only the most recently posted runnable shows or hides the keyboard
            val runnable = object : Runnable {
                override fun run() {
                    if (pendingFocusRunnable != this) {
                        return
                    }

                    pendingFocusRunnable = null

                    if (hasFocus) {
                        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(
                            this@setDisplayKeyboardWhenGettingFocus, InputMethodManager.SHOW_FORCED
                        )
                    } else {
                        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            }

            pendingFocusRunnable = runnable
            post(runnable)

            listener?.onFocusChange(view, hasFocus)
        }
    }
}

@BindingAdapter(value = ["editTextTextStyle", "editTextHint", "editTextTextSizeHint", "editTextTextStyleHint"], requireAll = false)
fun EditText.setTextStyleHint(textStyle:Int?, hint: String?, textSizeHint: Int?, textStyleHint: Int?){
    // Typeface follows the text present at bind time: the hint style for empty text, the text
    // style otherwise.
    if((text == null || text?.length == 0) && textStyleHint != null) {
        setTypeface(null, textStyleHint)
    }
    if((text != null && text?.length != 0) && textStyle != null) {
        setTypeface(null, textStyle)
    }
    if(hint == null || hint.isEmpty())
        return
    textSizeHint?.let {

        // textSizeHint is in dp because the span's second argument is true; e.g. 14 gives a 14dp
        // hint while typed text keeps its own size.
        val hintSpan =  SpannableString(hint)
        hintSpan.setSpan(
            AbsoluteSizeSpan(it, true),
            0,
            hintSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        setHint(SpannedString(hintSpan))

    } ?: setHint(hint)
}
