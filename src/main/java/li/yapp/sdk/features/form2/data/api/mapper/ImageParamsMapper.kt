/*
 * Turns one image component's JSON params into ImageComponentInfo. The row width becomes
 * widthPercent, and the URL and appearance width pass through unchanged. The margin is converted
 * by toMarginAppearance.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.app.Application
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo

/**
 * Maps an image block. An unknown or missing align falls back to Left, as for text.
 */
class ImageParamsMapper(application: Application) : BaseMapper(application) {

    fun mapToEntity(
        width: Float,
        imageParams: FormLayoutInfoJSON.Entry.Group.Component.ImageParams
    ): ImageComponentInfo {
        return ImageComponentInfo(
            widthPercent = width,
            imageUrl = imageParams.imageUrl,
            appearance = ImageComponentInfo.Appearance(
                margin = imageParams.appearance.margin.toMarginAppearance(),
                width = imageParams.appearance.width,
                align = when (imageParams.appearance.align) {
                    "center" -> ImageComponentInfo.Appearance.Align.Center
                    "right" -> ImageComponentInfo.Appearance.Align.Right
                    else -> ImageComponentInfo.Appearance.Align.Left
                }
            )
        )
    }
}
