/*
 * Turns a bottom-sheet select component from the form layout JSON into an InputSelectComponentInfo
 * entity. The first mapToEntity copies the selection fields and flattens option groups into item
 * groups. It also normalises the limit and group style, and builds a mostly fixed appearance whose
 * colours come from parsed JSON strings. It calls the second mapToEntity for the sheet's own look.
 * That overload is public, and the shop mapper reuses it for the same appearance JSON. Neither
 * method keeps state between calls.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color

import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ButtonAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo

class BottomSheetParamsMapper(application: Application) : BaseMapper(application) {

    /**
     * Every colour goes through Color.parseColor, which throws IllegalArgumentException on a
     * string it cannot parse. So one malformed colour in the list item, bottom sheet or error
     * appearance makes the whole call fail instead of falling back.
     */
    fun mapToEntity(
        width: Float,
        bottomSheetParams: FormLayoutInfoJSON.Entry.Group.Component.BottomSheetParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputSelectComponentInfo {

        val required = bottomSheetParams.required
        val multiple = bottomSheetParams.multiple
        // toMutableList gives the entity its own copy of the preselected values, separate from the
        // JSON object's list.
        val values = bottomSheetParams.values.toMutableList()
        val key = bottomSheetParams.key
        val title = bottomSheetParams.title
        val readOnly = bottomSheetParams.readonly
        val itemGroups = bottomSheetParams
            .optGroups
            .map {  optGroup ->
                val label = optGroup.label
                // Plain options have no detail text, so the third Item argument is empty. The shop
                // mapper puts an address in that slot.
                val items = optGroup.options
                    .map {
                        SelectComponentInfo.Item(it.value, it.label, "")
                    }
                    .toList()
                SelectComponentInfo.ItemGroup(label, items)
            }
            .toList()
        val emptyPlaceholderText = ""
        // A positive limit is passed through as is, and zero or a negative value becomes
        // Int.MAX_VALUE. For example, limit 3 gives Regulation(3), while limit 0 gives
        // Regulation(Int.MAX_VALUE).
        val regulation = bottomSheetParams.limit.let {
            SelectComponentInfo.Regulation(
                if (it > 0) {
                    it
                } else {
                    Int.MAX_VALUE
                }
            )
        }
        // Only "hide_group" and "expansion" pick a non-tab style. Both "none" and any unknown
        // string fall back to Tab, so "none" does not map to GroupStyle.None.
        val displayMode = when (bottomSheetParams.option) {
            "hide_group" -> SelectComponentInfo.GroupStyle.None
            "expansion" -> SelectComponentInfo.GroupStyle.Section
            "none" -> SelectComponentInfo.GroupStyle.Tab
            else -> SelectComponentInfo.GroupStyle.Tab
        }
        // Margin, padding, font sizes and weights are fixed here. From the list item JSON, only
        // the colours, the corner radius and the border width are used, and the last two go
        // through dpToPx. The clear button is always enabled. The error look comes from the
        // form-wide error appearance the caller passes in, with its font size and weight used as
        // given.
        val appearance = SelectComponentInfo.Appearance(
            margin = MarginAppearance(0, 0),
            elementPadding = PaddingAppearance(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(20)),
            text = TextAppearance(Color.parseColor(bottomSheetParams.appearance.listItem.fontColor), 16f, TextAppearance.Weight.Normal, TextAppearance.Align.Left),
            background = BackgroundShapeAppearance(
                Color.parseColor(bottomSheetParams.appearance.listItem.backgroundColor),
                cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(dpToPx(bottomSheetParams.appearance.listItem.cornerRadius)),
                border = LineAppearance(Color.parseColor(bottomSheetParams.appearance.listItem.border.color), dpToPx(bottomSheetParams.appearance.listItem.border.width)),
            ),
            enableClearButton = true,
            clearButtonColor = Color.parseColor(bottomSheetParams.appearance.listItem.removeButtonColor),
            group = TextAppearance(Color.parseColor(bottomSheetParams.appearance.listItem.groupTitleFontColor), 12f, TextAppearance.Weight.Bold, TextAppearance.Align.Left),
            bottomSheet = mapToEntity(bottomSheetParams.appearance.bottomSheet),
            error = ErrorAppearance(
                TextAppearance(Color.parseColor(errorAppearance.font.color), errorAppearance.font.size, errorAppearance.font.weight.toTextWeight(), TextAppearance.Align.Left),
                BackgroundShapeAppearance(Color.parseColor(errorAppearance.backgroundColor)),
                Color.parseColor(errorAppearance.icon.backgroundColor),
                Color.parseColor(errorAppearance.icon.color)
            )
        )
        // Here readonly comes from the JSON, unlike the shop variant, which always passes false.
        return InputSelectComponentInfo(
            width,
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
            appearance = appearance
        )
    }

    /**
     * Only colours come from the JSON, and text sizes are fixed at 16, 12, 14 and 15. borderColor
     * feeds both a 1dp line and a filled shape with Percent(1f) corners. fontColor is reused for
     * the empty-state text, its button text and that button's border, so changing one JSON colour
     * restyles several parts at once.
     */
    fun mapToEntity(
        bottomSheet: FormLayoutInfoJSON.Entry.Group.Component.Common.BottomSheetAppearance.BottomSheet
    ) = BottomSheetAppearance(
        Color.parseColor(bottomSheet.backgroundColor),
        TextAppearance(
            Color.parseColor(bottomSheet.fontColor),
            16f,
            TextAppearance.Weight.Normal,
            TextAppearance.Align.Left
        ),
        TextAppearance(
            Color.parseColor(bottomSheet.detailTextFontColor),
            12f,
            TextAppearance.Weight.Normal,
            TextAppearance.Align.Left
        ),
        Color.parseColor(bottomSheet.selectedTextFontColor),
        Color.parseColor(bottomSheet.selectedTabColor),
        LineAppearance(Color.parseColor(bottomSheet.borderColor), dpToPx(1)),
        BackgroundShapeAppearance(
            Color.parseColor(bottomSheet.borderColor),
            cornerRadius = BackgroundShapeAppearance.CornerRadius.Percent(1f)
        ),
        BottomSheetAppearance.Empty(
            text = TextAppearance(
                Color.parseColor(bottomSheet.fontColor), 14f, TextAppearance.Weight.Normal,
                TextAppearance.Align.Center
            ),
            button = ButtonAppearance(
                TextAppearance(
                    Color.parseColor(bottomSheet.fontColor), 15f, TextAppearance.Weight.Normal,
                    TextAppearance.Align.Center
                ),
                BackgroundShapeAppearance(
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Percent(1f),
                    border = LineAppearance(
                        Color.parseColor(bottomSheet.fontColor), dpToPx(
                            1
                        )
                    )
                )
            )
        )
    )
}
