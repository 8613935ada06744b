package li.yapp.sdk.core.presentation.view.customview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageButton

class YLAnimationImageButton : AppCompatImageButton {

    private lateinit var pressAnimation: AnimatorSet
    private lateinit var releaseAnimation: AnimatorSet
    private lateinit var clickAnimation: AnimatorSet

    /**
     * Use this instead of setOnClickListener. init claims that listener for the animation, and
     * replacing it drops the animation.
     */
    var onAnimationClickListener: OnClickListener? = null

    /**
     * Constructor for this widget class.
     *
     * @param context Android context class.
     */
    constructor(context: Context) : super(context) {
        init()
        // The animators target this view's own scale, so each instance builds its own set.
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()
    }

    /**
     * Constructor in case... attribute set is declared in XML layout.
     *
     * @param context Android context class.
     * @param attrs Attribute set of this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()
    }

    /**
     * Constructor in case... an attribute set is declared in XML layout, and it's stylized.
     *
     * @param context Android context class.
     * @param attrs Attribute set of this view.
     * @param defStyle Styling.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
        pressAnimation = getPressAnimation()
        releaseAnimation = getReleaseAnimation()
        clickAnimation = getClickAnimation()
    }

    /**
     * Definitions of press animation.
     *
     * @return Returns animation.
     */
    private fun getPressAnimation(): AnimatorSet {
        val pressScale = 1.3f
        val scaleDuration: Long = 150
        return createScaleAnimation(pressScale, scaleDuration)
    }

    /**
     * Definitions of release animation.
     *
     * @return Returns animation.
     */
    private fun getReleaseAnimation(): AnimatorSet {
        val pressScale = 1.0f
        val scaleDuration: Long = 150
        return createScaleAnimation(pressScale, scaleDuration)
    }

    /**
     * Definitions of click animation.
     *
     * @return Returns animation.
     */
    private fun getClickAnimation(): AnimatorSet {
        val pressScale1 = 0.9f
        val scaleDuration1: Long = 100
        val pressScale2 = 1.0f
        val scaleDuration2: Long = 100
        val animationDelay: Long = 150
        val animation1 = createScaleAnimation(pressScale1, scaleDuration1)
        val animation2 = createScaleAnimation(pressScale2, scaleDuration2)
        val clickAnimation = AnimatorSet()
        clickAnimation.playSequentially(animation1, animation2)
        // The 150 ms delay equals the release duration. In total the click runs 150 + 100 + 100 =
        // 350 ms, ending at scale 1.0.
        clickAnimation.startDelay = animationDelay
        return clickAnimation
    }

    /**
     * Create a scale animation.
     *
     * @param scale Target scale of X and Y.
     * @param scaleDuration Duration in milliseconds.
     * @return Animation scaling X and Y together.
     */
    private fun createScaleAnimation(scale: Float, scaleDuration: Long): AnimatorSet {
        // With a single value, the animator starts from the current scale. A release during an
        // unfinished press therefore eases back from wherever the press stopped.
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", scale)
        scaleX.interpolator = AccelerateDecelerateInterpolator()
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", scale)
        scaleY.interpolator = AccelerateDecelerateInterpolator()
        val animation = AnimatorSet()
        animation.duration = scaleDuration
        animation.playTogether(scaleX, scaleY)
        return animation
    }

    /**
     * Sets the pressed state of this item.
     */
    override fun setPressed(bPress: Boolean) {
        // Release animation only runs while the button is still clickable.
        if (bPress) {
            pressAnimation.start()
        } else if (isClickable) {
            releaseAnimation.start()
        }
        // This restores the clickability cleared by the click listener on every press change, so
        // the button never stays unclickable.
        isClickable = true
        super.setPressed(bPress)
    }

    /**
     * Initializes the button.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun init() {
        setBackgroundColor(Color.TRANSPARENT)
        // The click clears isClickable so that the setPressed(false) that follows skips the
        // release animation and clickAnimation alone drives the scale.
        setOnClickListener { view ->
            isClickable = false
            clickAnimation.start()
            // The listener fires at once and does not wait for the animation to finish.
            onAnimationClickListener?.onClick(view)
        }
    }
}
