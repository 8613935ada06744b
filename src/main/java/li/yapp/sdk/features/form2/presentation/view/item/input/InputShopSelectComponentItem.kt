/*
 * A select input whose bottom sheet shows a custom empty-list row, styled from the sheet's empty
 * appearance. The row's button opens this app's details page in the system settings. The inner
 * item reaches the outer item's activity to launch that screen.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.xwray.groupie.Item
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2ShopSelectorComponentBottomSheetEmptyBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

class InputShopSelectComponentItem(
    val selectInfo: SelectComponentInfo,
    viewModel: Form2ViewModel,
    lifecycleOwner: LifecycleOwner,
    private val activity: Activity
) : InputSelectComponentItem(
    selectInfo,
    viewModel,
    lifecycleOwner
) {

    /**
     * Replaces the base select item's empty row with a new BottomSheetEmptyItem on each call.
     */
    override fun createEmptyItem(): Item<*> {
        return BottomSheetEmptyItem(selectInfo.appearance.bottomSheet.empty)
    }

    /**
     * It is an inner class so that its click listener can use the outer item's activity.
     */
    inner class BottomSheetEmptyItem(val emptyAppearance: BottomSheetAppearance.Empty): BindableItem<ViewDataBinding>() {

        override fun getLayout() = R.layout.item_form2_shop_selector_component_bottom_sheet_empty

        override fun bind(binding: ViewDataBinding, position: Int) {
            // Unchecked cast: the layout must inflate to this binding type, or a
            // ClassCastException is thrown.
            val viewBinding = binding as ItemForm2ShopSelectorComponentBottomSheetEmptyBinding

            viewBinding.appearance = emptyAppearance

            // The package URI limits the settings screen to this app's own details page.
            viewBinding.button.setOnClickListener {
                activity.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${activity.packageName}")
                    )
                )
            }
        }
    }
}
