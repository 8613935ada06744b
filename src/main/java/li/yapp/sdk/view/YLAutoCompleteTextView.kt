/*
 * A text field that filters and opens its suggestion dropdown even with no typed text, then
 * resizes the dropdown after each filter pass. With empty text the height is
 * defaultDropDownHeight, which the caller sets; otherwise it is one cellHeight per match, capped
 * at MAX_ROW_NUMBER rows. A touch-down reopens the dropdown only once defaultDropDownHeight is
 * positive.
 */
package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import li.yapp.sdk.R

/**
 * [AutoCompleteTextView] with a limited desired dropdown height
 */
class YLAutoCompleteTextView : AppCompatAutoCompleteTextView {
    var defaultDropDownHeight: Int = 0
    val cellHeight: Float

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        cellHeight = getContext().resources.getDimension(R.dimen.search_bar_history_cell_height)
        threshold = 0
    }

    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun onFilterComplete(count: Int) {
        super.onFilterComplete(count)
        // ドロップダウン表示した時の高さを調整
        val text = text
        val height: Int
        // 何も入力されていない場合は履歴を全部出す
        if (text.isEmpty()) {
            height = defaultDropDownHeight
        } else {
            // For example, 5 matches with a cellHeight of 48 give 3 * 48 = 144, and 0 matches give
            // a height of 0.
            height = (if (count < MAX_ROW_NUMBER) count * cellHeight else MAX_ROW_NUMBER * cellHeight).toInt()
        }
        dropDownHeight = height
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && defaultDropDownHeight > 0) {
            showDropDown()
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val MAX_ROW_NUMBER = 3
    }
}
