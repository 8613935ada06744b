/*
 * Returns the title of the page at the given index, or an empty string when the layout, its pages
 * or that page's title is null.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

object PageTitleFunction : (FormLayoutInfo?, Int) -> String {

    override fun invoke(data: FormLayoutInfo?, index: Int): String = data?.pages?.get(index)?.title ?: ""
}
