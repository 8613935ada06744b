/*
 * Converts the parsed form layout JSON into the FormLayoutInfo domain entity that the form screens
 * consume. mapToEntity drives the work: it turns each entry and the complete page into pages
 * through toPage, builds one large Appearance tree of colors, text styles and shapes, and then
 * bundles pages, appearance and analytics names. toPage dispatches each component by its type
 * string to one of the injected per-type mappers, passing a row width and, for input-like
 * components, the shared error appearance. Colors go through Color.parseColor and dp sizes through
 * dpToPx. The mapper holds no mutable state of its own, so each call depends only on its JSON
 * argument and the injected mappers.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import android.net.Uri
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.EventTrackingSettings
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ButtonAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.IndicatorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance

/**
 * The Application is handed only to the BaseMapper constructor and is not kept as a property here.
 * Each per-component mapper is used from toPage, and textParamsMapper is also used for the list
 * page description.
 */
class FromLayoutInfoMapper(
    application: Application,
    val textParamsMapper: TextParamsMapper,
    val imageParamsMapper: ImageParamsMapper,
    val inputTextParamsMapper: InputTextParamsMapper,
    val bottomSheetParamsMapper: BottomSheetParamsMapper,
    val bottomSheetShopParamsMapper: BottomSheetShopParamsMapper,
    val dateParamsMapper: DateParamsMapper,
    val addressParamsMapper: AddressParamsMapper,
    val nameParamsMapper: NameParamsMapper,
) : BaseMapper(application) {
    /**
     * Builds the whole layout in one pass with no fallbacks. Color.parseColor throws
     * IllegalArgumentException on a color string it cannot parse, so a single bad color anywhere
     * in the JSON aborts the entire mapping.
     */
    fun mapToEntity(json: FormLayoutInfoJSON): FormLayoutInfo {
        // Entries keep their JSON order. A page is produced for every entry even when toPage
        // filters out all of its rows, so a page can end up with an empty rows list.
        val entries = json.entries.map {
            toPage(it, json.error.appearance)
        }
        // The complete page goes through the same toPage path, so it accepts the same component
        // types and receives the same error appearance as the input pages.
        val completePage = toPage(json.completePage, json.error.appearance)
        // An empty background imageUrl yields null instead of a Uri parsed from an empty string.
        // showList and showConfirm never both hold: with listPage.enabled true, start true gives
        // showList true and showConfirm false, and start false gives the reverse; with enabled
        // false both are false. skipButtonEnabled likewise needs listPage.enabled. The page title
        // style is reused, centered, for the input, list and complete screens. The list's error
        // background borrows the list item's corner radius and incomplete border, and sizes such
        // as 12F, 11F and 16F are fixed here rather than read from the JSON.
        val appearance = FormLayoutInfo.Appearance(
            backgroundColor = Color.parseColor(json.page.appearance.background.color),
            backgroundImageUrl = json.page.appearance.background.imageUrl.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
            progressBarColor = Color.parseColor(json.loading.appearance.indicatorColor),
            input = InputScreenAppearance(
                showIndicator = json.indicator.enabled,
                showCloseButtonForStepMode = json.page.closeButton,
                title = TextAppearance(
                    color = Color.parseColor(json.page.appearance.title.font.color),
                    size = json.page.appearance.title.font.size,
                    weight = toTextWeight(json.page.appearance.title.font.weight),
                    align = TextAppearance.Align.Center
                ),
                indicator = IndicatorAppearance(
                    colorAnswered = Color.parseColor(json.indicator.appearance.completedColor),
                    colorUnAnswered = Color.parseColor(json.indicator.appearance.incompletedColor),
                ),
                backButtonString = json.backButton.appearance.text,
                backButton = toButtonAppearance(json.backButton.appearance),
                nextButtonString = json.nextButton.appearance.text,
                nextButton = toButtonAppearance(json.nextButton.appearance),
                closeButtonTextColor = Color.parseColor(json.page.appearance.closeButtonFontColor),
            ),
            showList = json.listPage.enabled && json.listPage.start,
            showConfirm = json.listPage.enabled && !json.listPage.start,
            list = ListScreenAppearance(
                titleString = json.listPage.title,
                title = TextAppearance(
                    color = Color.parseColor(json.page.appearance.title.font.color),
                    size = json.page.appearance.title.font.size,
                    weight = toTextWeight(json.page.appearance.title.font.weight),
                    align = TextAppearance.Align.Center
                ),
                description = json.listPage.text.takeIf {
                    // The description is built only when the list page text is enabled; otherwise
                    // description is null.
                    it.enabled
                }?.let {
                    // Passes a width of 1f, the same full-row width that toPage gives to a
                    // component standing alone in its group.
                    textParamsMapper.mapToEntity(1f, it.textParams)
                },
                itemMargin = toMarginAppearance(json.listPage.appearance.item.margin),
                itemPadding = toPaddingAppearance(json.listPage.appearance.item.padding),
                itemIncompleteBackground = BackgroundShapeAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.incomplete.backgroundColor),
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                        value = dpToPx(json.listPage.appearance.item.cornerRadius)
                    ),
                    border = LineAppearance(
                        color = Color.parseColor(json.listPage.appearance.item.incomplete.border.color),
                        width = dpToPx(json.listPage.appearance.item.incomplete.border.width)
                    ),
                    underline = LineAppearance(0, 0)
                ),
                itemCompleteBackground = BackgroundShapeAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.completed.backgroundColor),
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                        value = dpToPx(json.listPage.appearance.item.cornerRadius)
                    ),
                    border = LineAppearance(
                        color = Color.parseColor(json.listPage.appearance.item.completed.border.color),
                        width = dpToPx(json.listPage.appearance.item.completed.border.width)
                    ),
                    underline = LineAppearance(0, 0)
                ),
                itemTitle = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.title.fontColor),
                    size = 12F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Left
                ),
                itemTitleSizeForNoValue = 14F,
                itemInputValue = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.completed.fontColor),
                    size = 16F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Left
                ),
                itemLabelRequiredText = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.label.required.fontColor),
                    size = 11F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Left
                ),
                itemLabelRequiredBackground = BackgroundShapeAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.label.required.backgroundColor),
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                        value = dpToPx(json.listPage.appearance.item.label.required.cornerRadius)
                    ),
                    border = LineAppearance(
                        color = Color.parseColor(json.listPage.appearance.item.label.required.border.color),
                        width = dpToPx(json.listPage.appearance.item.label.required.border.width)
                    ),
                    underline = LineAppearance(0, 0)
                ),
                itemLabelMultipleText = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.label.multiple.fontColor),
                    size = 11F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Left
                ),
                itemLabelMultipleBackground = BackgroundShapeAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.label.multiple.backgroundColor),
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                        value = dpToPx(json.listPage.appearance.item.label.multiple.cornerRadius)
                    ),
                    border = LineAppearance(
                        color = Color.parseColor(json.listPage.appearance.item.label.multiple.border.color),
                        width = dpToPx(json.listPage.appearance.item.label.multiple.border.width)
                    ),
                    underline = LineAppearance(0, 0)
                ),
                editButtonTextString = json.listPage.appearance.item.link.text,
                editButtonText = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.item.link.fontColor),
                    size = 12F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Left
                ),
                registerButtonTextString = json.listPage.appearance.submitButton.text,
                registerButtonText = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.submitButton.font.color),
                    size = json.listPage.appearance.submitButton.font.size,
                    weight = toTextWeight(json.listPage.appearance.submitButton.font.weight),
                    align = TextAppearance.Align.Center
                ),
                registerButtonBackground = BackgroundShapeAppearance(
                    color = Color.parseColor(json.listPage.appearance.submitButton.backgroundColor),
                    cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                        value = dpToPx(json.listPage.appearance.submitButton.cornerRadius)
                    ),
                    border = LineAppearance(
                        color = Color.parseColor(json.listPage.appearance.submitButton.border.color),
                        width = dpToPx(json.listPage.appearance.submitButton.border.width)
                    ),
                    underline = LineAppearance(0, 0)
                ),
                skipButtonEnabled = json.listPage.enabled && json.listPage.appearance.closeLink.enabled,
                skipButtonTextString = json.listPage.appearance.closeLink.text,
                skipButtonText = TextAppearance(
                    color = Color.parseColor(json.listPage.appearance.closeLink.fontColor),
                    size = 11F,
                    weight = TextAppearance.Weight.Normal,
                    align = TextAppearance.Align.Center
                ),
                backButtonString = json.backButton.appearance.text,
                backButton = toButtonAppearance(json.backButton.appearance),
                closeButtonEnabled = json.page.closeButton,
                error = ErrorAppearance(
                    text = TextAppearance(
                        color = Color.parseColor(json.error.appearance.font.color),
                        size = json.error.appearance.font.size,
                        weight = toTextWeight(json.error.appearance.font.weight),
                        align = TextAppearance.Align.Left
                    ),
                    background = BackgroundShapeAppearance(
                        color = Color.parseColor(json.error.appearance.backgroundColor),
                        cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                            value = dpToPx(json.listPage.appearance.item.cornerRadius)
                        ),
                        border = LineAppearance(
                            color = Color.parseColor(json.listPage.appearance.item.incomplete.border.color),
                            width = dpToPx(json.listPage.appearance.item.incomplete.border.width)
                        ),
                        underline = LineAppearance(0, 0)
                    ),
                    iconBackgroundColor = Color.parseColor(json.error.appearance.icon.backgroundColor),
                    iconColor = Color.parseColor(json.error.appearance.icon.color)
                )
            ),
            complete = CompleteScreenAppearance(
                title = TextAppearance(
                    color = Color.parseColor(json.page.appearance.title.font.color),
                    size = json.page.appearance.title.font.size,
                    weight = toTextWeight(json.page.appearance.title.font.weight),
                    align = TextAppearance.Align.Center
                )
            )
        )
        // Screen-level tracking uses analytics.screenName, while the list page gets its own
        // category and label. Per-page tracking settings are filled in by toPage.
        return FormLayoutInfo(
            pages = entries,
            completePage = completePage,
            appearance = appearance,
            trackingScreenName = json.analytics.screenName,
            listPageEventTrackingSettings = EventTrackingSettings(
                category = json.listPage.analytics.category,
                label = json.listPage.analytics.label
            ),
        )
    }

    /**
     * Turns one entry into a page with one row per group. It drops components it cannot map and
     * then drops rows left empty. errorAppearanceJson is forwarded unchanged to the date,
     * input_text, name, address and both bottom sheet mappers; text and image components never
     * receive it.
     */
    fun toPage(
        entry: FormLayoutInfoJSON.Entry,
        errorAppearanceJson: FormLayoutInfoJSON.Error.Appearance
    ): FormLayoutInfo.Page {
        // Row order, and component order within each row, follow the JSON. mapNotNull drops every
        // component whose type is unknown or whose params object for its type is null.
        val rows = entry.groups.map { group ->
            val components = group.components.mapNotNull { component: FormLayoutInfoJSON.Entry.Group.Component ->
                // A component that is alone in its group spans the full row.
                val width: Float = if (group.components.size > 1) {
                    // With two or more components, the JSON width is passed on exactly as given;
                    // for example, two components of width 0.5 share one row.
                    component.width
                } else {
                    // The size check counts every component in the group, including ones that will
                    // be dropped. So a group holding one "text" component and one unknown type
                    // keeps the text's JSON width instead of getting 1f.
                    1f
                }
                // Type strings are matched exactly, so an unknown or differently cased type falls
                // to else and the component is dropped.
                when (component.type) {
                    "date" -> component.dateParams?.let {
                        // Date components go through mapToEntry rather than mapToEntity. A "date"
                        // component with null dateParams yields null and is dropped like an
                        // unknown type.
                        dateParamsMapper.mapToEntry(width, it, errorAppearanceJson)
                    }

                    "text" -> component.textParams?.let {
                        // Text and image components are mapped from only the width and their
                        // params.
                        textParamsMapper.mapToEntity(width, it)
                    }

                    "image" -> component.imageParams?.let {
                        imageParamsMapper.mapToEntity(width, it)
                    }

                    "input_text" -> component.inputTextParams?.let {
                        // Each input-like mapper from here down receives the same
                        // errorAppearanceJson that every page of this form was given.
                        inputTextParamsMapper.mapToEntity(width, it, errorAppearanceJson)
                    }

                    "name" -> component.nameParams?.let {
                        nameParamsMapper.mapToEntity(width, it, errorAppearanceJson)
                    }

                    "address" -> component.addressParams?.let {
                        addressParamsMapper.mapToEntity(width, it, errorAppearanceJson)
                    }

                    "bottom_sheet_shop" -> component.bottomSheetShopParams?.let {
                        // bottom_sheet_shop and bottom_sheet are separate types, each with its own
                        // params field and mapper. Filling the wrong params field for a type
                        // yields null.
                        bottomSheetShopParamsMapper.mapToEntity(width, it, errorAppearanceJson)
                    }

                    "bottom_sheet" -> component.bottomSheetParams?.let {
                        bottomSheetParamsMapper.mapToEntity(width, it, errorAppearanceJson)
                    }

                    else -> null
                }
            }

            // The Row is created even when components is empty. The filter that follows then
            // removes it, so a group whose components all fail to map leaves no empty row in the
            // page.
            FormLayoutInfo.Row(components)
        }.filter { it.components.isNotEmpty() }

        // The page title and analytics category and label are copied straight from the entry with
        // no fallback.
        return FormLayoutInfo.Page(
            title = entry.title,
            rows = rows,
            eventTrackingSettings = EventTrackingSettings(
                category = entry.analytics.category,
                label = entry.analytics.label
            )
        )
    }

    /**
     * Shared by the input screen's back and next buttons and the list screen's back button. All of
     * them therefore get left-aligned text and the same dp-to-pixel conversion for corner radius
     * and border width. An empty iconImageUrl gives a null iconUrl.
     */
    fun toButtonAppearance(appearance: FormLayoutInfoJSON.NavigationButton.Appearance): ButtonAppearance {
        // Like every background built in this mapper, this one sets underline to LineAppearance(0,
        // 0), meaning color 0 and width 0.
        return ButtonAppearance(
            text = TextAppearance(
                color = Color.parseColor(appearance.font.color),
                size = appearance.font.size,
                weight = toTextWeight(appearance.font.weight),
                align = TextAppearance.Align.Left
            ),
            background = BackgroundShapeAppearance(
                color = Color.parseColor(appearance.backgroundColor),
                cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                    value = dpToPx(appearance.cornerRadius)
                ),
                border = LineAppearance(
                    color = Color.parseColor(appearance.border.color),
                    width = dpToPx(appearance.border.width)
                ),
                underline = LineAppearance(0, 0)
            ),
            iconUrl = appearance.iconImageUrl.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        )
    }
}
