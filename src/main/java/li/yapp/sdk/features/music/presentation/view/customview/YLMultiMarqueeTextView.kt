/*
 * A TextView that keeps its marquee scrolling without holding real focus: it always reports itself
 * as focused and passes only focus gains, for both the view and the window, on to the superclass.
 */
package li.yapp.sdk.features.music.presentation.view.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/*
 * TextViewにフォーカスがなくてもマーキー表示ができるカスタムクラス
 */
class YLMultiMarqueeTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Focus losses are swallowed so the superclass never sees the view lose focus, while gains
     * still reach it.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    /**
     * Returning true at all times lets the marquee keep running even while another view holds
     * input focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(focused: Boolean) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
}
