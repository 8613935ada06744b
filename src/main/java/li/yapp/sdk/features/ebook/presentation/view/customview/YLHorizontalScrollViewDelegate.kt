package li.yapp.sdk.features.ebook.presentation.view.customview

/**
 * Told by [YLHorizontalScrollView] which page it has settled on.
 */
interface YLHorizontalScrollViewDelegate {
    /**
     * Called on every lift or cancel while paging is on, even when the page has not changed.
     */
    fun onHorizontalScrollPageChanged(page: Int)
}
