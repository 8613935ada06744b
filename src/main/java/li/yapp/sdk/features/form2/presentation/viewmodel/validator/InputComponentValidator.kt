package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

/**
 * 入力項目のバリデーター。エラーメッセージの集合を更新する
 *
 * @param T 入力項目の種類
 * @param V 変更前の値の型
 */
interface InputComponentValidator<T : InputComponentInfo, V> {
    /**
     * 入力値が変わったとき
     */
    fun validateAtInputValueChanged(
        componentInfo: T,
        oldValue: V,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    )

    /**
     * 入力項目からフォーカスが外れたとき
     */
    fun validateAtLostFocus(
        componentInfo: T,
        serverErrorMessages: MutableSet<String>,
        localErrorMessages: MutableSet<String>
    )
}
