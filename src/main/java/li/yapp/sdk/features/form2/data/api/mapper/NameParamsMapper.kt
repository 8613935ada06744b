/*
 * Maps a name-input component from JSON into an InputNameComponentInfo holding a last-name field,
 * a first-name field and, for the kana type, a second pair of kana fields. The styling is computed
 * once through InputTextParamsMapper. mapNameElement then derives each field from it by overriding
 * the margin and the set of rounded corners. The last-name fields take the left corners and the
 * first-name fields the right corners, so the two fields of a row round opposite sides.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import java.util.EnumSet

import li.yapp.sdk.R
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance.Corner
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo

class NameParamsMapper(
    application: Application,
    private val inputTextParamsMapper: InputTextParamsMapper
) : BaseMapper(application) {

    /**
     * Builds one sub-field of a name input, always at full width (1.0f) and never required. Its
     * length bounds are Int.MIN_VALUE..Int.MAX_VALUE, so only the regexps constrain it. The shared
     * margin is replaced with top = topMargin and bottom = 0. The component-level margin is
     * applied separately in mapToEntity.
     */
    fun mapNameElement(
        element: FormLayoutInfoJSON.Entry.Group.Component.NameParams.Element,
        inputType: InputTextComponentInfo.Type,
        appearance: InputTextComponentInfo.Appearance,
        corners: EnumSet<Corner>,
        topMargin: Int
    ): InputTextComponentInfo {
        // The same corner set is applied to the idle, active and error backgrounds, so a field's
        // rounded sides do not change when it is focused or shows an error.
        return InputTextComponentInfo(
            widthPercent = 1.0f,
            name = element.title,
            key = element.key,
            required = false,
            readonly = false,
            value = element.value,
            placeholder = element.placeholder,
            type = inputType,
            regulation = InputTextComponentInfo.Regulation(
                minLength = Int.MIN_VALUE,
                maxLength = Int.MAX_VALUE,
                regexps = element.regexps.map {
                    // Regexp entries map one to one in order, as they do for plain text inputs.
                    InputTextComponentInfo.RegExp(
                        regexp = it.regexp,
                        errorMessage = it.errorMessage
                    )
                }
            ),

            appearance = appearance.copy(
                margin = MarginAppearance(
                    top = topMargin,
                    bottom = 0
                ),

                backgroundShape = appearance.backgroundShape.copy(
                    corners = corners
                ),

                backgroundTintShape = appearance.backgroundTintShape.copy(
                    corners = corners
                ),

                error = appearance.error.copy(
                    background = appearance.error.background.copy(
                        corners = corners
                    )
                )
            )
        )
    }

    /**
     * Assembles the whole name component. Its title goes on the component itself, and required is
     * always false here as well as on each field.
     */
    fun mapToEntity(
        width: Float,
        nameParams: FormLayoutInfoJSON.Entry.Group.Component.NameParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputNameComponentInfo {
        // The appearance is computed once and shared by up to four fields. Each field gets its own
        // variant through copy in mapNameElement.
        val elementAppearance = inputTextParamsMapper.mapToEntity(
            appearance = nameParams.appearance,
            errorAppearance = errorAppearance
        )
        // Only the exact string "full_name_kana" enables the kana row. Any other type leaves both
        // kana fields null.
        val isFullNameKana = (nameParams.type == "full_name_kana")
        // A dimension resource read in pixels. It becomes the top margin of the kana fields,
        // separating them from the name row above, which has a top margin of 0.
        val fieldSpacingPx = application.resources.getDimensionPixelSize(R.dimen.form2_input_name_field_vertical_margin)

        // The component margin comes straight from the JSON appearance, while each field's own
        // margin was overridden in mapNameElement.
        return InputNameComponentInfo(
            widthPercent = width,
            name = nameParams.title,
            required = false,

            lastNameFieldInfo = mapNameElement(
                element = nameParams.lastName,
                inputType = InputTextComponentInfo.Type.Normal,
                appearance = elementAppearance,
                corners = EnumSet.of(Corner.TopLeft, Corner.BottomLeft),
                topMargin = 0
            ),

            firstNameFieldInfo = mapNameElement(
                element = nameParams.firstName,
                inputType = InputTextComponentInfo.Type.Normal,
                appearance = elementAppearance,
                corners = EnumSet.of(Corner.TopRight, Corner.BottomRight),
                topMargin = 0
            ),

            lastNameKanaFieldInfo =
            if (isFullNameKana) {
                // The kana last-name field mirrors the left-corner shape of the last-name field
                // above it.
                mapNameElement(
                    element = nameParams.lastNameKana,
                    inputType = InputTextComponentInfo.Type.Normal,
                    appearance = elementAppearance,
                    corners = EnumSet.of(Corner.TopLeft, Corner.BottomLeft),
                    topMargin = fieldSpacingPx
                )
            } else null,

            firstNameKanaFieldInfo =
            if (isFullNameKana) {
                // The kana first-name field mirrors the right-corner shape of the first-name
                // field.
                mapNameElement(
                    element = nameParams.firstNameKana,
                    inputType = InputTextComponentInfo.Type.Normal,
                    appearance = elementAppearance,
                    corners = EnumSet.of(Corner.TopRight, Corner.BottomRight),
                    topMargin = fieldSpacingPx
                )
            } else null,

            appearance = InputNameComponentInfo.Appearance(
                margin = nameParams.appearance.margin.toMarginAppearance(),
            )
        )
    }
}
