/*
 * Forwards favourite taps and card taps from the strip adapter straight to the fragment's matching
 * methods, adding no logic of its own.
 */
package li.yapp.sdk.features.shop.presentation.view

internal class ShopListCallback(private val fragment: YLShopMapFragment) : YLShopMapFragment.CallBack {
    override fun favoriteClick(favoriteId: String, isFavorite: Boolean, category: String?, label: String?) {
        fragment.favoriteClick(favoriteId, isFavorite, category, label)
    }
    override fun onCardTap() {
        fragment.onCardTap()
    }
}
