/*
 * Hosts a single fragment, named by its class, in a full-screen activity. `start` packs the class
 * name, the fragment arguments and an optional `TransitionAnimation` into the intent. `onCreate`
 * reads them back, sets window transitions, and builds a `FrameLayout` holding a background and a
 * fragment container. It then creates the fragment through the fragment factory and adds it only
 * on first creation. The container ID is kept across recreation through `onSaveInstanceState`, and
 * `finish` goes through `finishAfterTransition` whenever a transition was set up.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.transition.Explode
import android.transition.Fade
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.view.YLCustomView
import java.io.Serializable

/**
 * Simple activity for containing [Fragment].
 * Note that it uses a full screen view and applies [YLCustomView.customActivityView] although it doesn't use common layout.
 *
 * If you want to customize view or theme, please extend Activity class, then you need to keep above in mind.
 *
 * FullScreenFragmentActivity.start(activity, MyFragment())
 */
@AndroidEntryPoint
class FullScreenFragmentActivity : Hilt_FullScreenFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, fragment: Fragment, animation: TransitionAnimation? = null) {
            // Only the fragment's class and arguments travel in the intent. The activity builds a
            // fresh instance from the class name, so any other state on the passed instance is not
            // carried over.
            start(activity, fragment::class.java, fragment.arguments, animation)
        }

        @JvmStatic
        fun start(
            activity: Activity,
            fragmentClass: Class<out Fragment>,
            fragmentArguments: Bundle?,
            animation: TransitionAnimation? = null
        ) {
            val intent = Intent(activity, FullScreenFragmentActivity::class.java).apply {
                putExtra(INTENT_EXTRA_KEY_FRAGMENT_CLASS_NAME, fragmentClass.name)
                putExtra(INTENT_EXTRA_KEY_FRAGMENT_ARGUMENTS, fragmentArguments)
                // `TransitionAnimation` is `Serializable`, so it goes in through the
                // `Serializable` `putExtra` overload, and a null animation is stored as a null
                // extra.
                putExtra(INTENT_EXTRA_KEY_TRANSITION_ANIMATION, animation)
            }
            // Scene-transition options are built only when an animation is given. Otherwise the
            // activity starts with the default window animation.
            val options = if (animation != null) ActivityOptions.makeSceneTransitionAnimation(activity).toBundle() else null
            activity.startActivity(intent, options)
        }

        private const val INTENT_EXTRA_KEY_FRAGMENT_CLASS_NAME = "fragmentClassName"
        private const val INTENT_EXTRA_KEY_FRAGMENT_ARGUMENTS = "fragmentArguments"
        private const val INTENT_EXTRA_KEY_TRANSITION_ANIMATION = "transitionAnimation"
        private const val SAVED_STATE_KEY_FRAGMENT_CONTAINER_ID = "fragmentContainerId"
    }

    /**
     * Stays `View.NO_ID` until `onCreate` creates the container. It is saved so that a recreated
     * activity gives its container the same ID.
     */
    private var fragmentContainerId: Int = View.NO_ID

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_STATE_KEY_FRAGMENT_CONTAINER_ID, fragmentContainerId)
    }

    /**
     * Must be `Serializable` to travel as an intent extra. `Slide` defaults to entering from the
     * bottom edge.
     */
    sealed class TransitionAnimation : Serializable {
        class Slide(val slideEdge: Int = Gravity.BOTTOM) : TransitionAnimation()
        object Fade : TransitionAnimation()
        object Explode : TransitionAnimation()
    }

    /**
     * Set to true in `onCreate` only when an animation was applied. `finish` reads it to decide
     * whether the return transition should play.
     */
    private var usesTransition: Boolean = false
    /**
     * Resolved on first access, which is in `onCreate`. `as?` gives null when the extra is missing
     * or holds another type, and then no transition is set.
     */
    private val transitionAnimation: TransitionAnimation? by lazy {
        intent.extras?.get(INTENT_EXTRA_KEY_TRANSITION_ANIMATION) as? TransitionAnimation
    }

    /**
     * Redirecting to `finishAfterTransition` lets the return transition run before the activity
     * closes.
     */
    override fun finish() {
        if (usesTransition) {
            finishAfterTransition()
        } else {
            super.finish()
        }
    }

    override fun finishAfterTransition() {
        // Reset so that finish() called during the transition does not come back here.
        usesTransition = false

        super.finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        transitionAnimation?.also { animation ->
            val transition = when (animation) {
                is TransitionAnimation.Slide -> Slide(animation.slideEdge)
                TransitionAnimation.Fade -> Fade()
                TransitionAnimation.Explode -> Explode()
            }.apply {
                // Excluding the status-bar background keeps it still while the content animates.
                excludeTarget(android.R.id.statusBarBackground, true)
            }
            // The content-transition feature must be requested before `setContentView`, which
            // happens further down in this method.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = transition
            window.returnTransition = transition

            usesTransition = true
        }

        // With an empty class name the whole setup below is skipped, and no content view is set at
        // all.
        val fragmentClassName: String = intent?.getStringExtra(INTENT_EXTRA_KEY_FRAGMENT_CLASS_NAME) ?: ""
        val fragmentArgument: Bundle = intent?.getParcelableExtra(INTENT_EXTRA_KEY_FRAGMENT_ARGUMENTS) ?: Bundle()

        if (fragmentClassName.isNotEmpty()) {
            val fragmentContainerView = FragmentContainerView(this).apply {
                // On first launch no ID is saved, so a new one is generated. After recreation the
                // saved ID is reused, so the fragment restored by the fragment manager finds a
                // container with the same ID.
                id = savedInstanceState?.getInt(SAVED_STATE_KEY_FRAGMENT_CONTAINER_ID, View.NO_ID)
                    ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
            }
            fragmentContainerId = fragmentContainerView.id

            val layout = FrameLayout(this).apply {
                // The background is added first, so in the `FrameLayout` it lies beneath the
                // fragment container.
                addView(View.inflate(this@FullScreenFragmentActivity, R.layout.custom_background, null))
                addView(fragmentContainerView)
            }
            setContentView(layout)
            // Runs after `setContentView`, so it sees the layout just set.
            YLCustomView.customActivityView(this)

            // If instantiation fails, the result is null and the container stays empty, without
            // crashing.
            try {
                supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClassName).also {
                    it.arguments = fragmentArgument
                }
            } catch (exception: Fragment.InstantiationException) {
                null
            }
                ?.also { fragment ->
                    if (savedInstanceState == null) {
                        // Added only when there is no saved state. On recreation the fragment
                        // manager restores the earlier fragment itself, so adding here would put a
                        // second one on top, and the freshly built instance is simply dropped.
                        supportFragmentManager.commit {
                            add(fragmentContainerView.id, fragment)
                        }
                    }
                }
        }
    }
}
