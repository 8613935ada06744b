/*
 * Reacts to a new shop list by rebinding the pager adapter and paging it back to the view model's
 * current index. In Map mode with a current cell, it reselects that cell's pin with a camera move,
 * or clears every pin while the fragment is not visible. Whether or not a list arrived, the map is
 * revealed once both the map fragment and the GoogleMap exist.
 */
package li.yapp.sdk.features.shop.presentation.view

import androidx.lifecycle.Observer

import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData

internal class CellsObserver(private val fragment: YLShopMapFragment) : Observer<List<YLShopDetailData>> {
    override fun onChanged(cells: List<YLShopDetailData>?) {
        if (cells != null) {
            fragment.adapter?.apply {
                listItems = cells
                notifyDataSetChanged()
                fragment.binding.shopList.currentItem = fragment.viewModel.currentIndex
                val cell = fragment.viewModel.getCurrentCell()
                if (cell != null && fragment.getMapTransitionType() == YLShopFragment.MapTransitionType.Map){
                    if (fragment.visibleToUser) {
                        fragment.selectCell(cell.id, true)
                    } else {
                        fragment.clearAllMarker()
                    }
                }
            }
        }
        if (fragment.mapFragment != null && fragment.googleMap != null) {
            fragment.showMap()
        }
    }
}
