/*
 * Measures screen and content sizes from a Context. Total display size comes from the
 * WindowManager's default display. The visible window frame supplies the status bar inset and the
 * content size, and the methods that read it cast the context to Activity, so they need an
 * Activity context. getContentsAreaHeight subtracts the status bar, a fixed title-bar dimension
 * and, for YLMainActivity only, its tab bar height from the display height.
 */
package li.yapp.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowManager
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * 画面サイズに関するUtilクラス
 */
object YLWindowUtil {
    /**
     * アプリ内のコンテンツ領域の高さを取得する
     */
    @JvmStatic
    fun getContentsAreaHeight(context: Context): Int {
        // メインアクティビティを取得できる場合
        var tabBarHeight = 0.0f
        // Any other context leaves the tab bar height at 0.
        val mainActivity = context as? YLMainActivity
        mainActivity?.let { tabBarHeight = it.getTabBarHeight() }

        val screenHeight = getApplicationDisplayHeight(context)
        val rect = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
        // The top of the visible frame is taken as the status bar height.
        val statusBarHeight = rect.top
        val titleBarHeight = context.getResources().getDimension(R.dimen.navigation_bar_content_height).toInt()
        // Example: display 1920, frame top 63, title bar 144, tab bar 150.7 gives 1920 - 63 - 144
        // - 150 = 1563, because the tab bar value is truncated by toInt.
        return screenHeight - statusBarHeight - titleBarHeight - tabBarHeight.toInt()
    }

    /**
     * アプリケーションの高さを取得
     */
    @JvmStatic
    fun getApplicationDisplayHeight(context: Context): Int {
        return getWindowDisplay(context).y
    }

    /**
     * アプリケーションの幅を取得
     */
    @JvmStatic
    fun getApplicationDisplayWidth(context: Context): Int {
        return getWindowDisplay(context).x
    }

    /**
     * WindowDisplayを取得
     */
    fun getWindowDisplay(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val displaySize = Point()
        // getSize fills the point with the display width in x and the height in y, in pixels.
        display.getSize(displaySize)
        return displaySize
    }

    // ディスプレイ内コンテントの大きさを取得
    // OS、ActionBar、その他に利用されている領域は除かれる
    fun getContentSize(context: Context): Point {
        // 領域格納変数
        val outRect = Rect()
        // ウィンドウサイズ取得のためActivity取得
        val window = (context as Activity).window
        // ウィンドウサイズをRectオブジェクトへ格納
        window.decorView.getWindowVisibleDisplayFrame(outRect)
        // ウィンドウサイズをPointとしてリターン
        return Point(outRect.width(), outRect.height())
    }
}
