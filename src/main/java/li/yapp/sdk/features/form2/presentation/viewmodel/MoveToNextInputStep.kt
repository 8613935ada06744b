/*
 * Handles a next-step request on one input page. It gathers the page's input components, calls the
 * owner's lost-focus handler for each, then reads each one's current error messages. With no
 * errors it advances a page, or on the last page shows the confirm screen or sends the values.
 * Screen changes go straight into LiveData, so invoke must run on the main thread.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

/**
 * 次のステップに進むとき、現在表示中の入力項目に入力エラーがある場合にエラーを表示します。
 * そうでなければ、次のステップの画面に遷移するか、最後の画面では確認画面を表示するか入力値を送信します。
 *
 * @param data 入力フォームの構成データ
 * @param index 現在表示している入力ページ
 * @param count 入力ページの合計数
 * @param owner 次のステップに進む`Form2ViewModel`のインスタンス
 * @param screen 変更前の`Form2ViewModel.screen`の値
 */
internal class MoveToNextInputStep(
    private val data: FormLayoutInfo,
    private val index: Int,
    private val count: Int,
    private val owner: Form2ViewModel,
    private val screen: Form2ViewModel.Screen.Input
) {
    suspend operator fun invoke() {
        // 現在のページの入力項目を集める
        val components = mutableListOf<ComponentInfo>()
        // Composite components are expanded one level into their parts; row order and component
        // order are kept.
        data.pages[index].rows.forEach { row ->
            val rowComponents = mutableListOf<ComponentInfo>()
            row.components.forEach {
                if (it is CompositeInputComponentInfo) {
                    rowComponents.addAll(it.inputComponents)
                } else {
                    rowComponents.add(it)
                }
            }
            components.addAll(rowComponents)
        }
        // Components that are not InputComponentInfo are left out of focus handling and error
        // checks.
        val inputComponents = components.filterIsInstance(InputComponentInfo::class.java)
        inputComponents.forEach {
            owner.onComponentLostFocus(it)
        }

        // エラーメッセージが表示されている入力項目がないかどうかをチェックする
        var showsErrors = false
        if (inputComponents.isNotEmpty()) {
            for (it in inputComponents) {
                // first() waits until the error LiveData holds a value; the loop stops at the
                // first non-empty message.
                val errorMessage = owner.errorMessageForComponent(it).asFlow().first()
                if (errorMessage.isNotEmpty()) {
                    showsErrors = true
                    break
                }
            }
        }

        if (!showsErrors) {
            // e.g. with count 3, indexes 0 and 1 advance, and index 2 is the last page.
            if (index < count - 1) {
                // from is carried over unchanged from the current screen.
                owner.mutableScreen.value = Form2ViewModel.Screen.Input(data.appearance.input, index + 1, screen.from)
                owner.updateNextButtonEnabled()
                // Tracking uses the settings of the page being left, not the new one.
                data.pages[index].eventTrackingSettings.let {
                    YLAnalytics.sendEventForForm2NextButtonTapped(owner.getApplication<Application>(), it.category, it.label)
                }
            } else {
                if (data.appearance.showConfirm) {
                    owner.mutableScreen.value = Form2ViewModel.Screen.Confirm(data.appearance.list)
                } else {
                    owner.sendInputValues()
                }
            }
        }
    }
}
