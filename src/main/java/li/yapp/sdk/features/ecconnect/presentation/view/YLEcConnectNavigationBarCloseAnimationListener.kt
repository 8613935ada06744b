/*
 * Shows the main activity's navigation bar again once a close animation ends. Set it as the
 * animation's listener so the bar appears only after the animation, not during it.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.View
import android.view.animation.Animation

import li.yapp.sdk.util.animation.AnimationListenerAdapter
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * 閉じるアニメーションの終了後にナビゲーションバーを表示するリスナーです。<br/>
 */
internal class YLEcConnectNavigationBarCloseAnimationListener(
    private val activity: YLMainActivity
) : AnimationListenerAdapter() {

    //region life cycle

    /**
     * アニメーションの終了時に実行されます。<br/>
     */
    override fun onAnimationEnd(animation: Animation?) {
        activity.setNavigationBarVisibility(View.VISIBLE)
    }

    //endregion
}
