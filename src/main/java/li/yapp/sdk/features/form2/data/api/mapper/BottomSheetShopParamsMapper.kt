/*
 * Turns a shop-picker bottom sheet from the form layout JSON into an InputShopSelectComponentInfo.
 * It maps required, multiple, values, limit, option and the list-item appearance the same way
 * BottomSheetParamsMapper does. Items are built from shops, with each shop's address as the third
 * Item value. The sheet appearance is handed to the injected BottomSheetParamsMapper. It also
 * gathers every shop's coordinates into a map keyed by shop value, which is passed to the entity
 * next to the item groups.
 */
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
 * bottomSheetParamsMapper is used only for the sheet appearance, so both pickers share one
 * bottom-sheet style mapping.
 */
class BottomSheetShopParamsMapper(
    application: Application,
    val bottomSheetParamsMapper: BottomSheetParamsMapper
) : BaseMapper(application) {

    /**
     * As in the plain variant, any colour string that Color.parseColor cannot read throws and
     * aborts the whole mapping.
     */
    fun mapToEntity(
        width: Float,
        bottomSheetShopParams: FormLayoutInfoJSON.Entry.Group.Component.BottomSheetShopParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputShopSelectComponentInfo {
        val required = bottomSheetShopParams.required
        val multiple = bottomSheetShopParams.multiple
        val values = bottomSheetShopParams.values.toMutableList()
        val key = bottomSheetShopParams.key
        val title = bottomSheetShopParams.title
        // Read-only is fixed to false here rather than taken from the JSON.
        val readOnly = false
        val itemGroups = bottomSheetShopParams
            .shopGroups
            .map { shopGroup ->
                val label = shopGroup.title
                val items = shopGroup.shops
                    .map {
                        // Each item carries the shop's value, title and address. These fill the
                        // slots where the plain variant puts the option value, the label and an
                        // empty string.
                        SelectComponentInfo.Item(it.value, it.title, it.address)
                    }
                    .toList()
                SelectComponentInfo.ItemGroup(label, items)
            }
            .toList()
        val emptyPlaceholderText = ""
        // Same rule as the plain mapper: a positive limit is kept, and zero or a negative value
        // becomes Int.MAX_VALUE.
        val regulation = bottomSheetShopParams.limit.let {
            SelectComponentInfo.Regulation(
                if (it > 0) {
                    it
                } else {
                    Int.MAX_VALUE
                }
            )
        }
        // As in the plain mapper, both "none" and unknown values give Tab.
        val displayMode = when (bottomSheetShopParams.option) {
            "hide_group" -> SelectComponentInfo.GroupStyle.None
            "expansion" -> SelectComponentInfo.GroupStyle.Section
            "none" -> SelectComponentInfo.GroupStyle.Tab
            else -> SelectComponentInfo.GroupStyle.Tab
        }
        val appearance = SelectComponentInfo.Appearance(
            margin = MarginAppearance(0, 0),
            elementPadding = PaddingAppearance(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(20)),
            text = TextAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.fontColor), 16f, TextAppearance.Weight.Normal, TextAppearance.Align.Left),
            background = BackgroundShapeAppearance(
                Color.parseColor(bottomSheetShopParams.appearance.listItem.backgroundColor),
                cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(dpToPx(bottomSheetShopParams.appearance.listItem.cornerRadius)),
                border = LineAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.border.color), dpToPx(bottomSheetShopParams.appearance.listItem.border.width)),
            ),
            enableClearButton = true,
            clearButtonColor = Color.parseColor(bottomSheetShopParams.appearance.listItem.removeButtonColor),
            group = TextAppearance(Color.parseColor(bottomSheetShopParams.appearance.listItem.groupTitleFontColor), 12f, TextAppearance.Weight.Bold, TextAppearance.Align.Left),
            bottomSheet = bottomSheetParamsMapper.mapToEntity(
                bottomSheetShopParams.appearance.bottomSheet
            ),
            error = ErrorAppearance(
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
        return InputShopSelectComponentInfo(
            widthPercent = width,
            key = key,
            name = title,
            required = required,
            multipleSelection = multiple,
            readonly = readOnly,
            selectionIds = values,
            itemGroups = itemGroups,
            placeholder = emptyPlaceholderText,
            regulation = regulation,
            groupStyle = displayMode,
            appearance = appearance,
            shopMap
        )
    }
}
