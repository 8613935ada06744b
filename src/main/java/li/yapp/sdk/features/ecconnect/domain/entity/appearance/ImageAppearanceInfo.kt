/*
 * Builds an image's normal and active colors from a list of named properties. parse scans the list
 * and picks values by the names "Color" and "ActiveColor", and keeps Color.BLACK for any name that
 * is not present.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * 画像の表示に関する外観情報
 * @property color 画像色
 * @property activeColor 画像色（アクティブ時）
 */
data class ImageAppearanceInfo (
    @ColorInt
    val color: Int = Color.BLACK,

    @ColorInt
    val activeColor: Int = Color.BLACK
) {
    companion object {
        /**
         * 画像色に関するプロパティ名
         */
        private const val IMAGE_COLOR = "Color"

        /**
         * 画像色（アクティブ状態）に関するプロパティ名
         */
        private const val IMAGE_ACTIVE_COLOR = "ActiveColor"

        /**
         * プロパティ一覧から画像の外観情報を読み取る
         * @param properties プロパティ一覧
         */
        fun parse(properties: List<AppearanceInfo.Property>): ImageAppearanceInfo {
            // Both colors start as black, so an empty list or one with no matching names returns
            // black for both.
            var color = Color.BLACK
            var activeColor = Color.BLACK
            // Properties with other names are ignored. If a name appears more than once, the last
            // one wins. Color.parseColor throws IllegalArgumentException for text it cannot parse,
            // and that exception leaves parse.
            properties
                .forEach { property ->
                    when (property.name) {
                        IMAGE_COLOR -> {
                            color = Color.parseColor(property.value)
                        }
                        IMAGE_ACTIVE_COLOR -> {
                            activeColor = Color.parseColor(property.value)
                        }
                    }
                }

            return ImageAppearanceInfo(
                color = color,
                activeColor = activeColor
            )
        }
    }
}
