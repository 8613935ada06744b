package li.yapp.sdk.features.form2.domain.entity.components

import android.os.Parcelable

/**
 * フォームの1行に並ぶコンポーネントの情報
 */
interface ComponentInfo : Parcelable {
    /**
     * 行の幅に対する割合 (0 - 1)
     */
    val widthPercent: Float
}
