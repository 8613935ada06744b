package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color

import com.google.android.gms.maps.model.LatLng

import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

/**
 * Maps a shop picker. It reuses BottomSheetParamsMapper for the sheet styling, so changes there
 * affect both pickers.
 */
internal class BottomSheetShopParamsMapper(
    application: Application,
    val bottomSheetParamsMapper: BottomSheetParamsMapper
) : BaseMapper(application) {

    fun mapToEntity(
        width: Float,
        bottomSheetShopParams: FormLayoutInfoJSON.Entry.Group.Component.BottomSheetShopParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputShopSelectComponentInfo {
        val required = bottomSheetShopParams.required
        val multiple = bottomSheetShopParams.multiple
        val values = bottomSheetShopParams.values.toList()
        val key = bottomSheetShopParams.key
        val title = bottomSheetShopParams.title
        // Shop pickers are always editable, and no readonly flag is read from the JSON.
        val readOnly = false
        val itemGroups = bottomSheetShopParams
            .shopGroups
            .map { shopGroup ->
                val label = shopGroup.title
                val items = shopGroup.shops
                    .map {
                        // The shop address becomes the item's detail text, shown under the title.
                        SelectComponentInfo.Item(it.value, it.title, it.address)
                    }
                    .toList()
                SelectComponentInfo.ItemGroup(label, items)
            }
            .toList()
        val emptyPlaceholderText = ""
        // The same limit rule as plain selects applies: zero or below means unlimited
        // (Int.MAX_VALUE).
        val regulation = bottomSheetShopParams.limit.let {
            SelectComponentInfo.Regulation(
                if (it > 0) {
                    it
                } else {
                    Int.MAX_VALUE
                }
            )
        }
        val displayMode = when (bottomSheetShopParams.option) {
            "hide_group" -> SelectComponentInfo.GroupStyle.None
            "expansion" -> SelectComponentInfo.GroupStyle.Section
            "none" -> SelectComponentInfo.GroupStyle.Tab
            else -> SelectComponentInfo.GroupStyle.Tab
        }
        val appearance = SelectComponentInfo.Appearance(
            margin = MarginAppearance(0, 0),
            padding = PaddingAppearance(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(20)),
            textAppearance = TextAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.fontColor), 16f, TextAppearance.Weight.Normal, TextAppearance.Align.Left),
            backgroundAppearance = BackgroundShapeAppearance(
                Color.parseColor(bottomSheetShopParams.appearance.listItem.backgroundColor),
                cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(dpToPx(bottomSheetShopParams.appearance.listItem.cornerRadius)),
                border = LineAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.border.color), dpToPx(bottomSheetShopParams.appearance.listItem.border.width)),
            ),
            isRemoveButtonVisible = true,
            removeButtonBackground = Color.parseColor(bottomSheetShopParams.appearance.listItem.removeButtonColor),
            groupTitleTextAppearance = TextAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.groupTitleFontColor), 12f, TextAppearance.Weight.Bold, TextAppearance.Align.Left),
            bottomSheetAppearance = bottomSheetParamsMapper.mapToEntity(
                bottomSheetShopParams.appearance.bottomSheet
            ),
            errorAppearance = ErrorAppearance(
                TextAppearance(Color.parseColor(errorAppearance.font.color), errorAppearance.font.size, errorAppearance.font.weight.toTextWeight(), TextAppearance.Align.Left),
                BackgroundShapeAppearance(Color.parseColor(errorAppearance.backgroundColor)),
                Color.parseColor(errorAppearance.icon.backgroundColor),
                Color.parseColor(errorAppearance.icon.color)
            )
        )
        val shopMap = bottomSheetShopParams.shopGroups.flatMap { it.shops }.map { shop ->
            val latLng = LatLng(shop.latitude.toDouble(), shop.longitude.toDouble())
            shop.value to latLng
        }.toMap()
        // shopMap is passed by position after the named arguments, so it must stay the last
        // parameter.
        return InputShopSelectComponentInfo(
            width = width,
            key = key,
            title = title,
            required = required,
            multiple = multiple,
            isReadOnly = readOnly,
            values = values,
            labels = itemGroups,
            emptyPlaceholderText = emptyPlaceholderText,
            regulation = regulation,
            displayStyle = displayMode,
            appearance = appearance,
            shopMap
        )
    }
}
