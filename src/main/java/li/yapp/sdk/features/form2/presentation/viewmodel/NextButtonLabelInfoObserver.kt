/*
 * Recomputes the button label when the form layout changes, pairing the new layout with the page
 * index of the current screen. A non-input screen, or no screen yet, counts as index 0; with the
 * screen observer, this keeps the label current whichever source changes.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * `Form2ViewModel.data`の更新時にボタンのテキストを再計算します。
 *
 * @param target [NextButtonLabelScope.nextButtonLabel]
 * @param transform [FormLayoutInfo]と`Number`を受け取って`String?`を返す[Function2]のインスタンス
 * @param owner 変換に使うライブデータを提供する[NextButtonLabelScope]のインスタンス
 */
internal class NextButtonLabelInfoObserver(
    private val target: MediatorLiveData<String?>,
    private val transform: (FormLayoutInfo?, Number) -> String?,
    private val owner: NextButtonLabelScope
) : Observer<FormLayoutInfo> {
    override fun onChanged(value: FormLayoutInfo) {
        target.value = transform.invoke(value, (owner.viewModel.screen.value as? Form2ViewModel.Screen.Input)?.index ?: 0)
    }
}
