/*
 * Maps a screen to whether the previous action is shown: true on the confirm screen and on input
 * pages after the first unless reached from confirm, false otherwise. e.g. Input index 1 from null
 * gives true.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.arch.core.util.Function

/**
 * `Form2ViewModel.screen`の値を「入力画面が2つ目以降(確認画面から遷移した入力画面を除く)」または「確認画面」のとき`true`に変換します。
 */
internal class ShowPreviousMapper : Function<Form2ViewModel.Screen, Boolean> {
    override fun apply(input: Form2ViewModel.Screen): Boolean {
        return when (input) {
            is Form2ViewModel.Screen.Input -> {
                (input.from !is Form2ViewModel.Screen.Confirm) && (input.index > 0)
            }
            is Form2ViewModel.Screen.Confirm -> true
            else -> false
        }
    }
}
