/*
 * Defines what every input component gives the form: a send key, a name, the required, read-only
 * and multi-select flags, a value check and display text.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context

/**
 * 入力値を持つコンポーネントの情報
 */
interface InputComponentInfo : ComponentInfo {
    /**
     * 送信時のキー
     */
    val key: String

    /**
     * 項目名
     */
    val name: String

    val required: Boolean

    val readonly: Boolean

    val multipleSelection: Boolean

    fun hasValue(): Boolean

    fun getDisplayText(context: Context): String
}
