/*
 * Draws a row of round dots over a bar that fills from the left to show how far a sequence has
 * been answered, with a faint ring marking the selected dot. Setting appearance or count rebuilds
 * every child view, so appearance and count should be set before selectIndex. Changing selectIndex
 * recolours the dots and animates the bar and ring, and it defers that animation until the next
 * layout pass if the view is not laid out yet. dotMargin is shared by rebuild, onLayout and the
 * position formulas: it shrinks to fit the available width but never grows past the dimen default.
 */
package li.yapp.sdk.features.form2.presentation.view.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.IndicatorAppearance

class Form2IndicatorView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * インジケーターの外見
     */
    var appearance: IndicatorAppearance? = null
        set(value) {
            field = value
            if (value != null) {
                val size = context.resources.getDimensionPixelSize(R.dimen.form2_indicator_dot_size)
                // Both drawables use the dot size from one dimen, and a corner radius of half that
                // size turns the square into a circle.
                answeredDrawable = GradientDrawable().apply {
                    this.setColor(value.colorAnswered)
                    this.setSize(size, size)
                    this.cornerRadius = size.toFloat() / 2
                }
                unansweredDrawable = GradientDrawable().apply {
                    this.setColor(value.colorUnAnswered)
                    this.setSize(size, size)
                    this.cornerRadius = size.toFloat() / 2
                }
            } else {
                answeredDrawable = null
                unansweredDrawable = null
            }
            // This also runs when the value is null, and rebuild then only removes the children.
            rebuild()
        }

    /**
     * 要素数
     */
    var count = 0
        set(value) {
            field = value
            // Any change, even to the same number, throws away and recreates all child views.
            rebuild()
        }

    /**
     * 選択中の要素
     */
    var selectIndex = 0
        /**
         * 回答済みの要素数を設定
         * 現在以下の制約があります(振る舞いは未定義）
         * 1. 襲来した要素数未満であること
         * 2. 0スタートであること  現在は途中からの回答、戻るには対応していません
         */
        set(value) {
            // Setting the same index does nothing. The field is assigned only after the animations
            // are scheduled, so end actions that read selectIndex later see the new value.
            if (field != value) {
                // Dots before the new index are filled at once, while the dot at the index stays
                // unanswered until the bar animation ends.
                if (appearance != null && value < count) {
                    // 回答後イベントの描画
                    // 色をつける
                    dots.children.forEachIndexed { index, view ->
                        if (view is ImageView) {
                            view.setImageDrawable(
                                if (index < value)
                                    answeredDrawable
                                else
                                    unansweredDrawable
                            )
                        }
                    }

                    // Animates right away only when a finished layout exists. Otherwise the same
                    // steps run from a one-shot layout listener, so the widths and margins are
                    // current.
                    if (isLaidOut && !isLayoutRequested) {
                        // アニメーション　レイアウトが有効なとき
                        line.animate()
                            .setDuration(100)
                            .scaleX(value.toFloat() / (count - 1))
                            .withEndAction {
                                (dots.getChildAt(value) as? ImageView)?.setImageDrawable(
                                    answeredDrawable
                                )
                            }
                        // The ring shrinks to nothing in 100 ms, jumps to the new dot while
                        // invisible, then grows back in another 100 ms.
                        val effect = backEffect
                        effect.animate()
                            .setDuration(100)
                            .scaleX(0f)
                            .scaleY(0f)
                            .withEndAction {
                                // With dotSize 10, count 5 and dotMargin 20, indicatorWidth is
                                // 130, so index 0 gives -60 and index 2 gives 0, the centre of the
                                // frame.
                                effect.translationX =
                                    (-indicatorWidth + dotSize).toFloat() / 2 + selectIndex * (dotSize + dotMargin)
                                effect.animate()
                                    .setDuration(100)
                                    .scaleX(1f)
                                    .scaleY(1f)
                            }
                    } else {
                        // onlayout後に処理の続きを実行する
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // The listener is removed before it does any work, so it fires
                                // only for the first layout after this change.
                                v.removeOnLayoutChangeListener(this)
                                line.animate()
                                    .setDuration(100)
                                    .scaleX(value.toFloat() / (count - 1))
                                    .withEndAction {
                                        (dots.getChildAt(value) as? ImageView)?.setImageDrawable(
                                            answeredDrawable
                                        )
                                    }
                                val effect = backEffect
                                effect.animate()
                                    .setDuration(100)
                                    .scaleX(0f)
                                    .scaleY(0f)
                                    .withEndAction {
                                        effect.translationX =
                                            (-indicatorWidth + dotSize).toFloat() / 2 + selectIndex * (dotSize + dotMargin)
                                        effect.animate()
                                            .setDuration(100)
                                            .scaleX(1f)
                                            .scaleY(1f)
                                    }
                            }
                        })

                    }
                }
                field = value
            }
        }

    /**
     * The dots side by side with a margin between each pair. For example, 5 dots of size 10 with a
     * margin of 20 give 50 + 80 = 130.
     */
    private val indicatorWidth: Int // Indicatorの長さ
        get() = dotSize * count + (count - 1) * dotMargin

    /**
     * サイズ
     */
    private val dotSize = context.resources.getDimensionPixelSize(R.dimen.form2_indicator_dot_size)

    /**
     * 余白
     */
    private val defaultDotMargin =
        context.resources.getDimensionPixelSize(R.dimen.form2_indicator_dot_margin)
    /**
     * Overwritten by rebuild and onLayout with the fitted value from calculateDotMargin.
     */
    private var dotMargin = defaultDotMargin

    /**
     * 指定した幅に収まるdotMarginを計算する
     */
    fun calculateDotMargin(viewWidth: Int): Int {
        return if (count > 1) {
            // With a width of 200, no padding, dotSize 10 and count 5, this gives (200 - 50) / 4 =
            // 37, and minOf then keeps the default if the default is smaller.
            val w = (viewWidth - paddingLeft - paddingRight - dotSize * count) / (count - 1)
            minOf(w, defaultDotMargin)
        } else {
            defaultDotMargin
        }
    }

    /**
     * backeffectのView
     */
    private lateinit var backEffect: View

    /**
     * インジケータ
     */
    private lateinit var line: View

    /**
     * ドットコンテナ
     */
    private lateinit var dots: LinearLayout

    /**
     * 選択済みの色
     */
    private var answeredDrawable: Drawable? = null

    /**
     * 未選択のdrawable
     */
    private var unansweredDrawable: Drawable? = null

    /**
     * インジケータのレイアウト
     */
    private fun rebuild() {
        // Children are cleared first, so a null appearance or a count of zero or less leaves the
        // view empty.
        removeAllViews()
        val appearance = appearance ?: return
        if (count <= 0) {
            return
        }
        // マージン計算
        dotMargin = calculateDotMargin(width)

        // back Effect
        backEffect = View(context).apply {
            val size = resources.getDimensionPixelSize(R.dimen.form2_indicator_back_effect_size)
            this.layoutParams = LayoutParams(
                size, size, Gravity.CENTER
            )
            this.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(
                    resources.getDimensionPixelSize(R.dimen.form2_indicator_back_effect_line_width),
                    Color.argb(
                        (Color.alpha(appearance.colorAnswered) * 0.4f).toInt(),
                        Color.red(appearance.colorAnswered),
                        Color.green(appearance.colorAnswered),
                        Color.blue(appearance.colorAnswered)
                    )
                )
            }
            translationX =
                (-indicatorWidth + dotSize).toFloat() / 2 + selectIndex * (dotSize + dotMargin)
        }

        //　インジケータの線
        line = View(context).apply {
            this.layoutParams = LayoutParams(
                indicatorWidth,
                resources.getDimensionPixelSize(R.dimen.form2_indicator_line_height),
                Gravity.CENTER
            )
            this.background = ColorDrawable(
                appearance.colorAnswered
            )
            // Pivoting on the left edge makes scaleX grow the bar rightward from the first dot.
            pivotX = 0f
            // With count 5 and selectIndex 2, the bar is drawn at half its length, ending at the
            // third dot's centre.
            scaleX = if (count > 1) selectIndex.toFloat() / (count - 1) else 0f
        }

        // インジケータの点
        dots = LinearLayout(context).apply {
            this.id = View.generateViewId()
            this.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
            repeat(count) { index ->
                this.addView(ImageView(context).apply {
                    this.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Margins go only between dots, so the row is exactly indicatorWidth wide
                        // and lines up with the bar.
                        this.leftMargin = if (index == 0) 0 else dotMargin
                    }
                    this.setImageDrawable(
                        if (index <= selectIndex) answeredDrawable else unansweredDrawable
                    )
                })
            }
        }

        // Adding views in this order draws the ring behind the bar, and the bar behind the dots.
        addView(backEffect)
        addView(line)
        addView(dots)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // dotMargin再計算
        val newDotMargin = calculateDotMargin(measuredWidth)
        if (dotMargin != newDotMargin) {
            dotMargin = newDotMargin
            backEffect.translationX =
                (-indicatorWidth + dotSize).toFloat() / 2 + selectIndex * (dotSize + dotMargin)
            dots.children.forEachIndexed { index, view ->
                val lp = view.layoutParams as LinearLayout.LayoutParams
                lp.leftMargin = if (index == 0) 0 else dotMargin
                // Assigning the params back makes the view request a new layout with the new
                // margin.
                view.layoutParams = lp
            }
            line.layoutParams = line.layoutParams.apply {
                // The bar width follows the new margin, so it still spans from the first dot to
                // the last.
                this.width = indicatorWidth
            }
        }
    }
}
