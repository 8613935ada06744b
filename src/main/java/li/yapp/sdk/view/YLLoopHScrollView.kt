package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * The horizontal scroller of the scroll menu's tabs (the track), which screens slide and fade with
 * their own header.
 */
class YLLoopHScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs)
