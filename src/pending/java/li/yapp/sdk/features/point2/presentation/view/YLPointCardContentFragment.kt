package li.yapp.sdk.features.point2.presentation.view

import android.widget.ImageView

import li.yapp.sdk.view.binding.loadImage
import li.yapp.sdk.view.binding.loadImageWithDisplaySizeBlur

/**
 * 背景画像設定
 */
internal fun ImageView.setBlur(
    blur: Boolean = false,
    blurUrl: String?
) {
    // With blur set, the image is loaded blurred at display size; otherwise it is loaded as it is.
    if (blur) {
        loadImageWithDisplaySizeBlur(this, blurUrl)
    } else {
        loadImage(this, blurUrl)
    }
}
