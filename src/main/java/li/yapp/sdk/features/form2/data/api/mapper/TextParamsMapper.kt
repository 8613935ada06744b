/*
 * Converts a static text component's JSON into a TextComponentInfo holding the content string and
 * its styling. Unlike the input mappers, it takes text alignment from the JSON and defines no
 * active or error state. Margin, padding, font weight, alignment and dp-to-pixel conversion all go
 * through the base class helpers.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color

import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance.CornerRadius
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo

class TextParamsMapper(application: Application) : BaseMapper(application) {

    fun mapToEntity(
        width: Float,
        textParams: FormLayoutInfoJSON.Entry.Group.Component.TextParams
    ): TextComponentInfo {
        // Colours are parsed with Color.parseColor, which throws on an unparseable string and
        // fails the whole mapping. The underline is fixed at colour 0 and width 0, so only the
        // border, background and rounded corners come from the JSON.
        return TextComponentInfo(
            widthPercent = width,
            text = textParams.content,

            appearance = TextComponentInfo.Appearance(
                margin = textParams.appearance.margin.toMarginAppearance(),
                padding = textParams.appearance.padding.toPaddingAppearance(),

                text = TextAppearance(
                    color = Color.parseColor(textParams.appearance.font.color),
                    size = textParams.appearance.font.size,
                    weight = textParams.appearance.font.weight.toTextWeight(),
                    align = textParams.appearance.align.toTextAlign()
                ),

                backgroundShape = BackgroundShapeAppearance(
                    color = Color.parseColor(textParams.appearance.backgroundColor),
                    cornerRadius = CornerRadius.Pixel(textParams.appearance.cornerRadius.dpToPx()),
                    border = LineAppearance(
                        color = Color.parseColor(textParams.appearance.border.color),
                        width = textParams.appearance.border.width.dpToPx()
                    ),
                    underline = LineAppearance(color = 0, width = 0)
                )
            )
        )
    }
}
