/*
 * Chooses the label of the button under the form: the localized send string on the last page when
 * neither list nor confirm screen is enabled, otherwise the configured next-button text, and an
 * empty string while no layout exists.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * 現在の入力画面のインデックスからフォーム下部に表示されるボタンのテキストを決定します。
 *
 * @param info 入力フォームの構成データ
 * @param index 現在表示している入力ページのインデックス
 */
internal class NextButtonLabelFormatter(
    private val owner: NextButtonLabelScope
) : Function2<FormLayoutInfo?, Number, String?> {
    override fun invoke(info: FormLayoutInfo?, index: Number): String? {
        return if (info != null) {
            if (
                info.appearance.run { !showList && !showConfirm } &&
                index.toInt() >= info.pages.size - 1
            ) {
                owner.application.getString(R.string.send)
            } else {
                info.appearance.input.nextButtonString
            }
        } else {
            ""
        }
    }
}
