/*
 * Binding adapter that registers a color-filter callback on a Lottie view so the animation's
 * content is drawn in one color.
 */
package li.yapp.sdk.view.binding

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

/**
 * LottieAnimationViewのレイヤー `**` に色を適用します
 */
@BindingAdapter("lottieTintColor")
fun LottieAnimationView.setTintColor(@ColorInt color: Int) {
    addValueCallback(
        KeyPath("**"),
        LottieProperty.COLOR_FILTER,
        object : SimpleLottieValueCallback<ColorFilter> {
            override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter {
                // SRC_ATOP keeps each layer's own alpha and replaces its color; a new filter is
                // built on every request.
                return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    )
}
