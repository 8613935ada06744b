/*
 * Tints an ImageView's image with one color for every drawable state.
 */
@file:JvmName("ImageViewBindingAdapterKt")

package li.yapp.sdk.view.binding

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter

@BindingAdapter("imageViewTint")
fun ImageView.setTint(@ColorInt color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}
