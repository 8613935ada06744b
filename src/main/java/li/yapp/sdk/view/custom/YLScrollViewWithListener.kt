package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The vertical scroll view of the EC product detail; the screen reads its scroll position and hangs
 * its swipe-to-dismiss gesture on it.
 */
class YLScrollViewWithListener @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs)
