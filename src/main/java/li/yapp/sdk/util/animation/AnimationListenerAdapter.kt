package li.yapp.sdk.util.animation

import android.view.animation.Animation

/**
 * An [Animation.AnimationListener] whose callbacks do nothing, so that a listener overrides only
 * the ones it needs.
 */
abstract class AnimationListenerAdapter : Animation.AnimationListener {
    /**
     * The animation argument is never read, so null is accepted here as well as in the other
     * callbacks.
     */
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
