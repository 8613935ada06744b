/*
 * Groupie list row for one search drill-down entry. bind hands the item itself to the layout's
 * data binding, so the layout can read drillDownInfo and call onDrillDownItemClick, which just
 * runs the caller's onClick lambda.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemEcConnectSearchDrillDownBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo

class SearchDrillDownItem(
    val drillDownInfo: SearchDrillDownInfo,
    private val onClick: () -> Unit
) : BindableItem<ItemEcConnectSearchDrillDownBinding>() {

    companion object {
        private val tag = SearchDrillDownItem::class.simpleName
    }

    override fun getLayout(): Int = R.layout.item_ec_connect_search_drill_down

    fun onDrillDownItemClick() {
        onClick.invoke()
    }

    override fun bind(viewBinding: ItemEcConnectSearchDrillDownBinding, position: Int) {
        val message = "[bind] viewBinding=$viewBinding, position=$position"

        // The binding gets the whole item rather than separate values.
        viewBinding.item = this
    }
}
