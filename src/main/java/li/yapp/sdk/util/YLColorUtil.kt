package li.yapp.sdk.util

import android.graphics.Color

object YLColorUtil {

    /**
     * [color] with its alpha replaced by [alpha] (0.0 transparent to 1.0 opaque).
     */
    @JvmStatic
    fun changeAlpha(color: Int, alpha: Float): Int {
        // Truncated, not rounded: 0.5 gives 127. Values outside 0 to 1 are clamped first.
        val a = (alpha.coerceIn(0f, 1f) * 255).toInt()
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }
}
