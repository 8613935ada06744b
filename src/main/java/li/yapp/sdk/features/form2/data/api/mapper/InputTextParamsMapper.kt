/*
 * Converts an input-text component's JSON description into an InputTextComponentInfo domain
 * entity. The first mapToEntity overload maps the field's data, input type and length/regexp
 * rules, then hands the styling block to the second overload. The second overload turns the JSON
 * appearance plus the form-wide error appearance into InputTextComponentInfo.Appearance. It is
 * public so other mappers can reuse it; NameParamsMapper does so.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import android.graphics.Color

import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance.CornerRadius
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.LineAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo

class InputTextParamsMapper(application: Application) : BaseMapper(application) {

    /**
     * Builds the complete entity for one text input. The width is passed through as given, and
     * readonly is always false regardless of the JSON.
     */
    fun mapToEntity(
        width: Float,
        inputTextParams: FormLayoutInfoJSON.Entry.Group.Component.InputTextParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputTextComponentInfo {
        // Unrecognised type strings fall back to Normal, the same as "none". Password and Number
        // carry their button flags; the other types ignore them. A maxLength of 0 or below means
        // no limit, so 0 becomes Int.MAX_VALUE while 20 stays 20. minLength is passed through
        // unchanged.
        return InputTextComponentInfo(
            widthPercent = width,
            key = inputTextParams.key,
            name = inputTextParams.title,
            required = inputTextParams.required,
            readonly = false,
            value = inputTextParams.value,
            placeholder = inputTextParams.placeholder,
            type = when (inputTextParams.type) {
                "none" -> InputTextComponentInfo.Type.Normal
                "email" -> InputTextComponentInfo.Type.Email
                "password" -> InputTextComponentInfo.Type.Password(inputTextParams.passwordButton)
                "zip_code" -> InputTextComponentInfo.Type.ZipCode
                "number" -> InputTextComponentInfo.Type.Number(inputTextParams.cameraButton)
                else -> InputTextComponentInfo.Type.Normal
            },

            regulation = InputTextComponentInfo.Regulation(
                minLength = inputTextParams.minLength,
                maxLength = if (inputTextParams.maxLength > 0) inputTextParams.maxLength else Int.MAX_VALUE,
                regexps = inputTextParams.regexps.map {
                    // Each JSON regexp entry becomes one RegExp that pairs the pattern with its
                    // error message, in the original order.
                    InputTextComponentInfo.RegExp(
                        it.regexp,
                        it.errorMessage
                    )
                }
            ),

            appearance = mapToEntity(
                appearance = inputTextParams.appearance,
                errorAppearance = errorAppearance
            )
        )
    }

    /**
     * Every colour goes through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse, for example a hex value without '#'. A single bad colour therefore
     * aborts the whole mapping. Corner radius and line widths arrive in dp and are converted to
     * pixels through the base class helper.
     */
    fun mapToEntity(
        appearance: FormLayoutInfoJSON.Entry.Group.Component.Common.InputAppearance,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputTextComponentInfo.Appearance {
        // Text and title alignment is fixed to Left here. backgroundShape comes from the idle
        // fields and backgroundTintShape from the "active" block, and both share the same corner
        // radius. The error background takes only its colours from errorAppearance and reuses this
        // input's corner radius and border width. Its underline has width 0, so no underline line
        // is defined for the error state.
        return InputTextComponentInfo.Appearance(
            margin = appearance.margin.toMarginAppearance(),
            padding = appearance.padding.toPaddingAppearance(),
            text = TextAppearance(
                color = Color.parseColor(appearance.font.color),
                size = appearance.font.size,
                weight = appearance.font.weight.toTextWeight(),
                align = TextAppearance.Align.Left
            ),
            textTintColor = Color.parseColor(appearance.active.fontColor),
            itemTitle = TextAppearance(
                color = Color.parseColor(appearance.title.font.color),
                size = appearance.title.font.size,
                weight = appearance.title.font.weight.toTextWeight(),
                align = TextAppearance.Align.Left
            ),
            placeholderTextColor = Color.parseColor(appearance.placeholderColor),
            iconTintColor = Color.parseColor(appearance.iconColor),
            backgroundShape = BackgroundShapeAppearance(
                color = Color.parseColor(appearance.backgroundColor),
                cornerRadius = CornerRadius.Pixel(appearance.cornerRadius.dpToPx()),
                border = LineAppearance(color = Color.parseColor(appearance.border.color), width = appearance.border.width.dpToPx()),
                underline = LineAppearance(color = Color.parseColor(appearance.underline.color), width = appearance.underline.width.dpToPx())
            ),
            backgroundTintShape = BackgroundShapeAppearance(
                color = Color.parseColor(appearance.active.backgroundColor),
                cornerRadius = CornerRadius.Pixel(appearance.cornerRadius.dpToPx()),
                border = LineAppearance(color = Color.parseColor(appearance.active.border.color), width = appearance.active.border.width.dpToPx()),
                underline = LineAppearance(color = Color.parseColor(appearance.active.underline.color), width = appearance.active.underline.width.dpToPx())
            ),
            backgroundEffect = InputTextComponentInfo.BackgroundEffect.None,
            error = ErrorAppearance(
                text = TextAppearance(
                    color = Color.parseColor(errorAppearance.font.color),
                    size = errorAppearance.font.size,
                    weight = errorAppearance.font.weight.toTextWeight(),
                    align = TextAppearance.Align.Left
                ),
                background = BackgroundShapeAppearance(
                    color = Color.parseColor(errorAppearance.backgroundColor),
                    cornerRadius = CornerRadius.Pixel(appearance.cornerRadius.dpToPx()),
                    border = LineAppearance(
                        color = Color.parseColor(errorAppearance.borderColor),
                        width = appearance.border.width.dpToPx()
                    ),
                    underline = LineAppearance(color = 0, width = 0)
                ),
                iconBackgroundColor = Color.parseColor(errorAppearance.icon.backgroundColor),
                iconColor = Color.parseColor(errorAppearance.icon.color)
            )
        )
    }
}
