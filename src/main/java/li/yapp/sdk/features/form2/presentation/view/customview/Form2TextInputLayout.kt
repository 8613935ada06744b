package li.yapp.sdk.features.form2.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.textfield.TextInputLayout

/**
 * The label layout of a text input: the item adds its edit text in code and sets the size of the
 * collapsed label.
 */
class Form2TextInputLayout : TextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * A null edit text is ignored. addView hands a non-null EditText to TextInputLayout, which
     * adopts it as its edit text.
     */
    fun setEditText(editText: EditText?) {
        editText?.let { addView(it) }
    }

    /**
     * @param size in sp
     */
    fun setCollapsedLabelTextSize(size: Float) {
        // The sp value is converted to px with the current display metrics. The helper is a
        // private field reached by reflection, so getDeclaredField throws NoSuchFieldException if
        // that field does not exist.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        (TextInputLayout::class.java.getDeclaredField("collapsingTextHelper")
            .apply { isAccessible = true }
            .get(this) as CollapsingTextHelper)
            .setCollapsedTextSize(px)
    }
}
