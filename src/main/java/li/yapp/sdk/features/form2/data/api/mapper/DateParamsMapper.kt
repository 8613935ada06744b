/*
 * Turns the form API's date-input parameters and the form-wide error style into the domain
 * InputDateComponentInfo. mapToEntry builds one Field per JSON field, each holding its split year,
 * month and day strings, the enabled date parts and a min/max regulation. It then builds one
 * Appearance for the whole component from the component's own style plus the error style. Colours
 * go through Color.parseColor, and lengths go through helpers inherited from BaseMapper, which
 * receives the Application. The mapper keeps no state of its own between calls.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color
import java.util.EnumSet
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import org.joda.time.LocalDate

/**
 * Holds no fields of its own; the Application is only handed to BaseMapper.
 */
class DateParamsMapper(
    application: Application
) : BaseMapper(application = application) {
    /**
     * Takes width straight through as widthPercent, and the error style is passed in separately
     * because it is shared by the form rather than stored on the date parameters.
     */
    fun mapToEntry(
            width: Float,
            dateParams: FormLayoutInfoJSON.Entry.Group.Component.DateParams,
            errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputDateComponentInfo {
        val fields = dateParams.fields.map { field ->
            val (year, month, day) = field.value.takeIf { it.isNotEmpty() }?.split("-")?.let { Triple(it[0], it[1], it[2]) } ?: Triple("", "", "")
            // An empty min falls back to year -9999999, so the range is effectively unbounded
            // below. A non-empty min is parsed by Joda's LocalDate.parse, which throws if the text
            // is not a valid date.
            val min = dateParams.min.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(dateParams.min) } ?: LocalDate(-9999999, 1, 1)
            // Mirrors the min rule: an empty max becomes the last day of year 9999999, leaving the
            // range effectively open above.
            val max = dateParams.max.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(dateParams.max) } ?: LocalDate(9999999, 12, 31)
            // Every field gets an equal regulation, because min and max come from dateParams
            // rather than from the field.
            val regulation = InputDateComponentInfo.Regulation(
                    minDate = min,
                    maxDate = max
            )
            // Picks which date parts are shown from the type string. Any unknown or empty type
            // falls back to all three parts, the same set as "year_month_day".
            val types = when(dateParams.type) {
                "year_month" -> EnumSet.of(InputDateComponentInfo.InputType.Year, InputDateComponentInfo.InputType.Month)
                "month_day" -> EnumSet.of(InputDateComponentInfo.InputType.Month, InputDateComponentInfo.InputType.Day)
                "day" -> EnumSet.of(InputDateComponentInfo.InputType.Day)
                "year" ->  EnumSet.of(InputDateComponentInfo.InputType.Year)
                "month" ->  EnumSet.of(InputDateComponentInfo.InputType.Month)
                "year_month_day" ->  EnumSet.of(InputDateComponentInfo.InputType.Year, InputDateComponentInfo.InputType.Month, InputDateComponentInfo.InputType.Day)
                else -> EnumSet.of(InputDateComponentInfo.InputType.Year, InputDateComponentInfo.InputType.Month, InputDateComponentInfo.InputType.Day)
            }

            // Each part that is left out of types is blanked even if the value supplied it. For
            // example, with type "year_month" and value "2023-04-15", the field keeps year "2023"
            // and month "04", and day becomes "".
            InputDateComponentInfo.Field(
                    key = field.key,
                    name = field.title,
                    required = dateParams.required,
                    readonly = dateParams.readonly,
                    inputType = types,
                    year = if (types.contains(InputDateComponentInfo.InputType.Year)) year else "",
                    month = if (types.contains(InputDateComponentInfo.InputType.Month)) month else "",
                    day = if (types.contains(InputDateComponentInfo.InputType.Day)) day else "",
                    yearPlaceholder = dateParams.year.placeholder,
                    monthPlaceholder = dateParams.month.placeholder,
                    dayPlaceholder = dateParams.day.placeholder,
                    regulation = regulation
            )
        }
        // Builds one appearance shared by all fields. text and itemTitle are centred, while the
        // error text is left-aligned. backgroundTintShape holds the "active" colours and borders,
        // and it reuses the same corner radius as backgroundShape. Color.parseColor throws
        // IllegalArgumentException on any colour string it cannot parse.
        val appearance = InputDateComponentInfo.Appearance(
                margin = toMarginAppearance(margin = dateParams.appearance.margin),
                padding = toPaddingAppearance(padding = dateParams.appearance.padding),
                text = TextAppearance(
                        color = Color.parseColor(dateParams.appearance.font.color),
                        size = dateParams.appearance.font.size,
                        weight = toTextWeight(weight = dateParams.appearance.font.weight),
                        align = TextAppearance.Align.Center
                ),
                textTintColor = Color.parseColor(dateParams.appearance.active.fontColor),
                itemTitle = TextAppearance(
                        color = Color.parseColor(dateParams.appearance.title.font.color),
                        size = dateParams.appearance.title.font.size,
                        weight = toTextWeight(weight = dateParams.appearance.title.font.weight),
                        align = TextAppearance.Align.Center
                ),
                placeholderTextColor = Color.parseColor(dateParams.appearance.placeholderColor),
                backgroundShape = BackgroundShapeAppearance(
                        color = Color.parseColor(dateParams.appearance.backgroundColor),
                        cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                                value = dpToPx(dp = dateParams.appearance.cornerRadius)
                        ),
                        border = LineAppearance(
                                color = Color.parseColor(dateParams.appearance.border.color),
                                width = dpToPx(dp = dateParams.appearance.border.width)
                        ),
                        underline = LineAppearance(
                                color = Color.parseColor(dateParams.appearance.underline.color),
                                width = dpToPx(dp = dateParams.appearance.underline.width)
                        )
                ),
                backgroundTintShape = BackgroundShapeAppearance(
                        color = Color.parseColor(dateParams.appearance.active.backgroundColor),
                        cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                                value = dpToPx(dp = dateParams.appearance.cornerRadius)
                        ),
                        border = LineAppearance(
                                color = Color.parseColor(dateParams.appearance.active.border.color),
                                width = dpToPx(dp = dateParams.appearance.active.border.width)
                        ),
                        underline = LineAppearance(
                                color = Color.parseColor(dateParams.appearance.active.underline.color),
                                width = dpToPx(dp = dateParams.appearance.active.underline.width)
                        )
                ),
                backgroundEffect = InputTextComponentInfo.BackgroundEffect.None,
                error = ErrorAppearance(
                        text = TextAppearance(
                                color = Color.parseColor(errorAppearance.font.color),
                                size = errorAppearance.font.size,
                                weight = toTextWeight(weight = errorAppearance.font.weight),
                                align = TextAppearance.Align.Left
                        ),
                        background = BackgroundShapeAppearance(
                                color = Color.parseColor(errorAppearance.backgroundColor),
                                cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(
                                        value = dpToPx(dp = dateParams.appearance.cornerRadius)
                                ),
                                border = LineAppearance(
                                        color = Color.parseColor(errorAppearance.borderColor),
                                        width = dpToPx(dp = dateParams.appearance.border.width)
                                ),
                                // The error box has no underline
                                underline = LineAppearance(color = 0, width = 0)
                        ),
                        iconBackgroundColor = Color.parseColor(errorAppearance.icon.backgroundColor),
                        iconColor = Color.parseColor(errorAppearance.icon.color)
                )
        )

        // The component-level name and required flag repeat dateParams.title and
        // dateParams.required, while each field carries its own title as name.
        return InputDateComponentInfo(
                widthPercent = width,
                name = dateParams.title,
                required = dateParams.required,
                fields = fields,
                appearance = appearance
        )
    }
}
