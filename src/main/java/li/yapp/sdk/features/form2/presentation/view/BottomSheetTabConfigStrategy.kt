/*
 * Labels each tab of a TabLayout with the group label at the same index of the given bottom sheet;
 * missing indices get a null label.
 */
package li.yapp.sdk.features.form2.presentation.view

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

internal class BottomSheetTabConfigStrategy(private val sheet: Form2ViewModel.BottomSheet) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // getOrNull returns null when labels run short of tabs, so a tab with no label is left
        // blank instead of throwing.
        tab.text = sheet.groupLabels.getOrNull(position)
    }
}
