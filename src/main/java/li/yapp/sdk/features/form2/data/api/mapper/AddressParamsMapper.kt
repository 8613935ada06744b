/*
 * Builds the address form component (zip code, prefecture picker, city and up to three address
 * lines) from its JSON layout params. mapToEntity maps the JSON input appearance once through
 * inputTextParamsMapper. createInputTextInfo then copies that appearance for each text field,
 * setting its own corner set and top margin. The prefecture picker reuses the same padding, text,
 * background and error styling, and gets its bottom sheet from bottomSheetParamsMapper. The
 * address type string decides which address lines are built; the ones not built stay null.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import java.util.EnumSet

class AddressParamsMapper(
    application: Application,
    private val inputTextParamsMapper: InputTextParamsMapper,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper
) : BaseMapper(application) {

    /**
     * Address type strings matched in mapToEntity; each one adds one more address line than the
     * one before it.
     */
    companion object {
        const val TYPE_ADDRESS1 = "zip_code_prefecture_city_address1"
        const val TYPE_ADDRESS1_2 = "zip_code_prefecture_city_address1_2"
        const val TYPE_ADDRESS1_3 = "zip_code_prefecture_city_address1_3"
    }

    /**
     * Builds a full-width, optional, editable text field from one JSON element. Regulation gets
     * the widest Int range and an empty list. corners replaces the corner set on both the
     * background and the tint shape, and the margin is topMargin above and 0 below.
     */
    private fun createInputTextInfo(
        element: FormLayoutInfoJSON.Entry.Group.Component.AddressParams.Element,
        type: InputTextComponentInfo.Type,
        appearance: InputTextComponentInfo.Appearance,
        corners: EnumSet<BackgroundShapeAppearance.Corner>,
        topMargin: Int
    ): InputTextComponentInfo {
        return InputTextComponentInfo(
            widthPercent = 1.0f,
            key = element.key,
            name = element.title,
            required = false,
            readonly = false,
            value = element.value,
            placeholder = element.placeholder,
            type = type,
            regulation = InputTextComponentInfo.Regulation(Int.MIN_VALUE, Int.MAX_VALUE, emptyList()),
            appearance = appearance.copy(
                margin = MarginAppearance(topMargin, 0),
                backgroundShape = appearance.backgroundShape.copy(corners = corners),
                backgroundTintShape = appearance.backgroundTintShape.copy(corners = corners)
            )
        )
    }

    /**
     * width applies only to the whole component and the prefecture picker. Every text field built
     * by createInputTextInfo is fixed at 1.0f.
     */
    fun mapToEntity(
        width: Float,
        addressParams: FormLayoutInfoJSON.Entry.Group.Component.AddressParams,
        errorAppearance: FormLayoutInfoJSON.Error.Appearance
    ): InputAddressComponentInfo {
        // Computed once and shared; every field below takes its own copy, so per-field changes
        // don't leak between fields.
        val appearance = inputTextParamsMapper.mapToEntity(addressParams.appearance.input, errorAppearance)

        // Which of the address1..3 fields the form type shows
        val (isActiveInputAddress1,  isActiveInputAddress2, isActiveInputAddress3) = when(addressParams.type) {
            // For example, TYPE_ADDRESS1_2 gives (true, true, false): address1 and address2 are
            // built and address3 is null. Any other type string leaves all three null, so only zip
            // code, prefecture and city remain.
            TYPE_ADDRESS1 ->         Triple(true, false, false)
            TYPE_ADDRESS1_2 ->       Triple(true, true, false)
            TYPE_ADDRESS1_3 ->       Triple(true, true, true)
            else ->                  Triple(false, false, false)
        }
        // Pixel size read from a dimension resource. It is used as the top margin of every address
        // line, address1 included.
        val inputAddress2TopMargin = application.resources.getDimensionPixelSize(R.dimen.form2_input_address_field_vertical_margin)

        // Zip code keeps only its left corners and city only its right corners, both with no top
        // margin. The prefecture picker between them has its background and error background
        // corner radius set to 0 and its clear button turned off. An empty prefecture value
        // becomes an empty selection. All options go into one untitled group, with an empty third
        // field on each item.
        return InputAddressComponentInfo(
            widthPercent = width,
            name = addressParams.title,
            required = false,
            zipCodeFieldInfo = createInputTextInfo(addressParams.zipCode, InputTextComponentInfo.Type.ZipCode, appearance, EnumSet.of(
                BackgroundShapeAppearance.Corner.TopLeft, BackgroundShapeAppearance.Corner.BottomLeft), 0),
            prefectureFieldInfo = InputSelectComponentInfo(
                widthPercent = width,
                key = addressParams.prefecture.key,
                name = addressParams.prefecture.title,
                required = false,
                multipleSelection = false,
                readonly = false,
                selectionIds = listOfNotNull(addressParams.prefecture.value.takeIf { it.isNotEmpty() }).toMutableList(),
                itemGroups = listOf(
                    SelectComponentInfo.ItemGroup("",
                        addressParams.prefectureOptions.map { SelectComponentInfo.Item(it.value, it.title, "") }.toList()
                    ),
                ),
                placeholder = addressParams.prefecture.placeholder,
                regulation = SelectComponentInfo.Regulation(Int.MAX_VALUE),
                groupStyle = SelectComponentInfo.GroupStyle.None,
                appearance = SelectComponentInfo.Appearance(
                    margin = MarginAppearance(0, 0),
                    elementPadding = appearance.padding,
                    text = appearance.text,
                    background = appearance.backgroundShape.copy(cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(0)),
                    enableClearButton = false,
                    clearButtonColor = appearance.text.color,
                    group = TextAppearance(0, 0.0f, TextAppearance.Weight.Normal, TextAppearance.Align.Left),
                    placeholderTextColor = appearance.placeholderTextColor,
                    placeHolderIconUrl = null,
                    placeHolderBackground = null,
                    bottomSheet = bottomSheetParamsMapper.mapToEntity(addressParams.appearance.bottomSheet),
                    error = appearance.error.copy(background = appearance.error.background.copy(
                        cornerRadius = BackgroundShapeAppearance.CornerRadius.Pixel(0)
                    ))
                )
            ),
            cityFieldInfo = createInputTextInfo(addressParams.city, InputTextComponentInfo.Type.Normal, appearance, EnumSet.of(
                BackgroundShapeAppearance.Corner.TopRight, BackgroundShapeAppearance.Corner.BottomRight), 0),
            address1FieldInfo = if (isActiveInputAddress1) {
                // Address lines use all four corners and the vertical margin, which spaces them
                // from the field above.
                createInputTextInfo(
                    addressParams.address1,
                    InputTextComponentInfo.Type.Normal,
                    appearance,
                    EnumSet.allOf(BackgroundShapeAppearance.Corner::class.java),
                    inputAddress2TopMargin
                )
            } else { null },
            address2FieldInfo = if (isActiveInputAddress2) {
                // Built for TYPE_ADDRESS1_2 and TYPE_ADDRESS1_3 only.
                createInputTextInfo(
                    addressParams.address2,
                    InputTextComponentInfo.Type.Normal,
                    appearance,
                    EnumSet.allOf(BackgroundShapeAppearance.Corner::class.java),
                    inputAddress2TopMargin
                )
            } else { null },
            address3FieldInfo = if (isActiveInputAddress3) {
                // Built for TYPE_ADDRESS1_3 only.
                createInputTextInfo(
                    addressParams.address3,
                    InputTextComponentInfo.Type.Normal,
                    appearance,
                    EnumSet.allOf(BackgroundShapeAppearance.Corner::class.java),
                    inputAddress2TopMargin
                )
            } else { null },
            appearance = InputAddressComponentInfo.Appearance(
                margin = addressParams.appearance.input.margin.toMarginAppearance()
            )
        )
    }
}
