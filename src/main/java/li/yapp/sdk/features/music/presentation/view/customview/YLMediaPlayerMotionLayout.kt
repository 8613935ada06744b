package li.yapp.sdk.features.music.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * The root of the music list and player screen: the list of an album with the play bar, and the
 * player over it.
 */
class YLMediaPlayerMotionLayout : MotionLayout {
    /**
     * These are the platform's three view constructors, so the layout can be built in code or
     * inflated from XML.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
