/*
 * Opens a drill-down filter screen from the shop search list. Each branch first asks the view
 * model to close the soft keyboard. It then moves to the drill-down fragment with the info in
 * data, the ids already selected for one filter, and the current query parameters. actionId picks
 * the filter: 0 is category, 1 is brand, 2 is size and 3 is color. Category and brand always
 * navigate, while size and color navigate only when the info is active.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragmentSearchListLambda1
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel.SearchItemData

// actionId selects which of the merged drill-down actions runs
class SearchDrillDownAction(
        val actionId: Int,
        val data: Any,
        val owner: Any,
        val itemData: Any
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (actionId) {
            0 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.apply {
                    viewModel.onSoftwareKeyboardCloseRequest()
                    // listOfNotNull turns the single optional category id into a list of zero or
                    // one elements. For example, a null id gives an empty preselection.
                    transitToDrillDownFragment(this@SearchDrillDownAction.data as SearchDrillDownInfo, listOfNotNull((this@SearchDrillDownAction.itemData as SearchItemData).currentParam.categoryId), (this@SearchDrillDownAction.itemData as SearchItemData).queryParams)
                }
            }
            1 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.apply {
                    viewModel.onSoftwareKeyboardCloseRequest()
                    val info = (this@SearchDrillDownAction.data as SearchDrillDownInfo)
                    // The brand id is wrapped the same way, giving at most one preselected brand.
                    this.transitToDrillDownFragment(info, listOfNotNull((this@SearchDrillDownAction.itemData as SearchItemData).currentParam.brandId), (this@SearchDrillDownAction.itemData as SearchItemData).queryParams)
                }
            }
            2 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.apply {
                    viewModel.onSoftwareKeyboardCloseRequest()
                    val info = (this@SearchDrillDownAction.data as SearchDrillDownInfo)
                    // Size ids are already a list, and a null list becomes empty. An inactive info
                    // closes the keyboard but does not navigate.
                    if (info.isActive) this.transitToDrillDownFragment(info, (this@SearchDrillDownAction.itemData as SearchItemData).currentParam.sizeIds ?: emptyList(), (this@SearchDrillDownAction.itemData as SearchItemData).queryParams)
                }
            }
            3 -> {
                (owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.apply {
                    this.viewModel.onSoftwareKeyboardCloseRequest()
                    val info = (this@SearchDrillDownAction.data as SearchDrillDownInfo)
                    // Color ids follow the same rule as sizes: null becomes empty, and navigation
                    // happens only while the info is active.
                    if (info.isActive) this.transitToDrillDownFragment(info, (this@SearchDrillDownAction.itemData as SearchItemData).currentParam.colorIds ?: emptyList(), (this@SearchDrillDownAction.itemData as SearchItemData).queryParams)
                }
            }
            else -> {
                // Ids outside 0 to 3 throw NullPointerException before the keyboard request is
                // made.
                throw NullPointerException()
            }
        }
        return
    }
}
