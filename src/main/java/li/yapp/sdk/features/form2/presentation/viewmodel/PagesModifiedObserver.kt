/*
 * On each layout update, asks the view model for a rebuilt page list and publishes it only when it
 * is not equal to the current value, so observers of the pages are not re-notified with an equal
 * list.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * `Form2ViewModel.data`の更新時にページ一覧を作り直し、変更があれば[target]に設定します。
 *
 * @param target 変換先の[PagesScope.pages]
 * @param owner 変換に使うライブデータを提供する[PagesScope]のインスタンス
 */
internal class PagesModifiedObserver(
    private val target: MediatorLiveData<List<FormLayoutInfo.Page>>,
    private val owner: PagesScope
) : Observer<FormLayoutInfo> {
    override fun onChanged(value: FormLayoutInfo) {
        val modified = owner.viewModel.createModifiedPages()
        if (modified != target.value) {
            target.value = modified
        }
    }
}
