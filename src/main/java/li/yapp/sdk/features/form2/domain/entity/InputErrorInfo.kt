package li.yapp.sdk.features.form2.domain.entity

/**
 * 入力フォームに起因するエラー情報を格納するエンティティ
 * @param summaryMessage 各入力項目に対するエラーの要約
 * @param messageForInputs 各入力項目に対するエラーメッセージ
 */
data class InputErrorInfo(
    val summaryMessage : String,
    val messageForInputs : List<Component>
) {
    /**
     * 個別の入力項目に対するエラー情報
     * @param key 入力項目の識別キー
     * @param message 表示するメッセージ
     */
    data class Component(val key : String, val message : String)
}
