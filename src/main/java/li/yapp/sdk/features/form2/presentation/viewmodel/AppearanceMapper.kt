/*
 * Maps a whole form layout to its appearance settings, for use as a LiveData map function over the
 * form data.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.arch.core.util.Function
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/**
 * `Form2ViewModel.data`の値を`FormLayoutInfo.Appearance`に変換します。
 */
internal class AppearanceMapper : Function<FormLayoutInfo, FormLayoutInfo.Appearance> {
    override fun apply(input: FormLayoutInfo): FormLayoutInfo.Appearance {
        return input.appearance
    }
}
