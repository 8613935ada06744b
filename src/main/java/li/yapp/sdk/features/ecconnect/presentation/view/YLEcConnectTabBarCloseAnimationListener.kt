package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.View
import android.view.animation.Animation

import li.yapp.sdk.util.animation.AnimationListenerAdapter
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * 閉じるアニメーションの終了後にタブバーを表示するリスナーです。<br/>
 */
internal class YLEcConnectTabBarCloseAnimationListener(
    private val activity: YLMainActivity
) : AnimationListenerAdapter() {

    //region life cycle

    /**
     * アニメーションの終了時に実行されます。<br/>
     */
    override fun onAnimationEnd(animation: Animation?) {
        // タブバーの表示設定
        activity.setTabBarVisibility(View.VISIBLE)
    }

    //endregion
}
