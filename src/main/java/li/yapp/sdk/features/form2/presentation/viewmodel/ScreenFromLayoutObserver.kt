/*
 * Sets the screen whenever a layout arrives: the list screen when the layout enables it, otherwise
 * the first input page with no originating screen. It then asks the owner to refresh the next
 * button's enabled state for that screen.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * `Form2ViewModel`の`screen`プロパティを初期化するオブザーバー
 *
 * @param target `Form2ViewModel.screen`
 * @param owner 初期化対象の`Form2ViewModel`のインスタンス
 */
internal class ScreenFromLayoutObserver(
    private val target: MutableLiveData<Form2ViewModel.Screen>,
    private val owner: Form2ViewModel
) : Observer<FormLayoutInfo> {
    override fun onChanged(value: FormLayoutInfo) {
        target.value = if (value.appearance.showList) {
            Form2ViewModel.Screen.List(value.appearance.list)
        } else {
            Form2ViewModel.Screen.Input(value.appearance.input, 0, null)
        }
        owner.updateNextButtonEnabled()
    }
}
