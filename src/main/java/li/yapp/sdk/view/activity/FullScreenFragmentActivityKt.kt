/*
 * Gives launcher-based versions of `FullScreenFragmentActivity.start`, so the caller can receive a
 * result through its `ActivityResultLauncher`. The intent is built with the same extras that the
 * activity reads in `onCreate`. `@file:JvmName` fixes the class name Java callers use for these
 * functions.
 */
@file:JvmName("FullScreenFragmentActivityKt")

package li.yapp.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment

/**
 * Start [FullScreenFragmentActivity] with [fragment] and its arguments.
 */
fun ActivityResultLauncher<Intent>.launchFullScreenFragmentActivity(
    activity: Activity,
    fragment: Fragment,
    animation: FullScreenFragmentActivity.TransitionAnimation? = null
) {
    launchFullScreenFragmentActivity(
        activity,
        fragment::class.java,
        fragment.arguments,
        animation
    )
}

/**
 * Start [FullScreenFragmentActivity] with [fragmentClass] and [fragmentArguments].
 */
fun ActivityResultLauncher<Intent>.launchFullScreenFragmentActivity(
    activity: Activity,
    fragmentClass: Class<out Fragment>,
    fragmentArguments: Bundle?,
    animation: FullScreenFragmentActivity.TransitionAnimation? = null
) {
    val intent = Intent(activity, FullScreenFragmentActivity::class.java).apply {
        // These literal keys must stay equal to the activity's private key constants, or
        // `onCreate` will find no class name and show nothing.
        putExtra("fragmentClassName", fragmentClass.name)
        putExtra("fragmentArguments", fragmentArguments)
        putExtra("transitionAnimation", animation)
    }

    // `run` yields null when `animation` is null, so the launch then carries no options.
    val options = animation?.run {
        // An empty shared-element array means only the window enter and return transitions are
        // used.
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *emptyArray<Pair<View, String>>())
    }

    launch(intent, options)
}
