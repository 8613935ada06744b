package li.yapp.sdk.util.animation

import android.animation.Animator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Shorthands for the fades and moves the screens use. Every duration defaults to 200 ms.
 */
object YLAnimationUtil {
    private const val DEFAULT_DURATION = 200L

    /**
     * A screen that shows an animation view over its content and removes it when asked.
     */
    interface AnimationCallback {
        fun removeAnimationView()
    }

    /**
     * Fades [view] in over [duration] ms, running [onStart] (e.g. to make it visible) as the fade
     * starts.
     */
    @JvmStatic
    fun fadeIn(view: View, onStart: () -> Unit, duration: Long = DEFAULT_DURATION) {
        // Only the start is forwarded. End and repeat stay no-ops.
        fadeIn(view, object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                onStart()
            }
        }, duration)
    }

    /**
     * Fades [view] in over [duration] ms.
     */
    @JvmStatic
    fun fadeIn(view: View, listener: Animation.AnimationListener?, duration: Long = DEFAULT_DURATION) {
        fade(view, 0f, 1f, listener, duration)
    }

    /**
     * Fades [view] out over [duration] ms; the listener hides it at the end.
     */
    @JvmStatic
    fun fadeOut(view: View, listener: Animation.AnimationListener?, duration: Long = DEFAULT_DURATION) {
        // An AlphaAnimation without fillAfter draws the view opaque again once it ends, so hiding
        // the view is left to the listener.
        fade(view, 1f, 0f, listener, duration)
    }

    /**
     * Moves [view] to the translation ([keepX], [moveYTo]) over [duration] ms.
     */
    @JvmStatic
    fun move(
        view: View,
        keepX: Float,
        moveYTo: Float,
        listener: Animator.AnimatorListener? = null,
        duration: Long = DEFAULT_DURATION
    ) {
        // setListener(null) also clears a listener left on this view's animator by an earlier
        // move.
        view.animate()
            .translationX(keepX)
            .translationY(moveYTo)
            .setDuration(duration)
            .setListener(listener)
            .start()
    }

    private fun fade(view: View, from: Float, to: Float, listener: Animation.AnimationListener?, duration: Long) {
        // A view animation changes only how the view is drawn. The view's alpha property is left
        // as it was.
        val animation = AlphaAnimation(from, to)
        animation.duration = duration
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }
}
