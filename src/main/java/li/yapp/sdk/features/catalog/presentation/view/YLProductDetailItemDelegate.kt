package li.yapp.sdk.features.catalog.presentation.view

import li.yapp.sdk.features.catalog.data.api.YLProductDetailJSON

/**
 * What a product detail page tells its owner: a tap, that it became the page shown (with the number
 * of its detail items), and that its detail items were loaded from the given address.
 */
interface YLProductDetailItemDelegate {
    fun productDetailItemDidClick(entry: YLProductDetailJSON.Entry)
    /**
     * detailItemCount is the number of items loaded so far, which is 0 if the page is shown before
     * they arrive.
     */
    fun productDetailItemDidFocus(entry: YLProductDetailJSON.Entry, detailItemCount: Int)
    /**
     * urString is the product's first link, the address the entries came from.
     */
    fun productDetailItemDidLoad(urString: String, entries: List<YLProductDetailJSON.Entry>)
}
