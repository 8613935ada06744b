/*
 * Recomputes the button label when the screen changes, reading the latest form layout from the
 * view model. Input screens supply their page index, while every other screen uses index 0; a
 * layout that is still null is passed to the transform as is.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * `Form2ViewModel.screen`の更新時にボタンのテキストを再計算します。
 *
 * @param target [NextButtonLabelScope.nextButtonLabel]
 * @param transform [FormLayoutInfo]と`Number`を受け取って`String?`を返す[Function2]のインスタンス
 * @param owner 変換に使うライブデータを提供する[NextButtonLabelScope]のインスタンス
 */
internal class NextButtonLabelScreenObserver(
    private val target: MediatorLiveData<String?>,
    private val transform: (FormLayoutInfo?, Number) -> String?,
    private val owner: NextButtonLabelScope
) : Observer<Form2ViewModel.Screen> {
    override fun onChanged(value: Form2ViewModel.Screen) {
        target.value = transform.invoke(owner.viewModel.data.value, (value as? Form2ViewModel.Screen.Input)?.index ?: 0)
    }
}
