/*
 * Builds one styled text from a collection of error messages. Each message becomes a "* message"
 * line, and the leading asterisk is replaced by an exclamation icon tinted with iconColor, drawn
 * over a round background in iconBackgroundColor.
 */
package li.yapp.sdk.features.form2.presentation.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils

import kotlin.math.min

import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.presentation.view.etc.CenteredImageSpan

/**
 * For the messages "A" and "B", the parts concatenated are "* A", "\n" and "* B", so every message
 * after the first starts on a new line. An empty collection gives an empty text.
 */
fun ErrorAppearance.decorateErrorMessages(context: Context, errorMessages: Collection<String>): CharSequence {
    return TextUtils.concat(
        *errorMessages
            .flatMapIndexed { index, errorMessage ->
                val newLine = if (index != 0) SpannableString("\n") else null
                val errorMessageWithIcon = SpannableStringBuilder("* $errorMessage").apply {
                    // A fresh drawable is loaded for each message, and the call throws if the
                    // resource cannot be loaded.
                    val iconDrawable = context.getDrawable(R.drawable.icon_exclamation)?.apply {
                        setTint(iconColor)
                    } ?: throw IllegalStateException()
                    val marginDrawable = GradientDrawable().apply {
                        setSize(iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)
                        // The radius is half the shorter side, so a 24x24 icon gets a radius of 12
                        // and a full circle behind it.
                        cornerRadius = min(iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight).toFloat() / 2
                        setColor(ColorStateList.valueOf(iconBackgroundColor))
                    }
                    // Layers are drawn in array order, so the circle sits underneath the icon.
                    val icon = LayerDrawable(arrayOf(marginDrawable, iconDrawable)).apply {
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    }
                    // The span covers only index 0, the asterisk, so that character is drawn as
                    // the icon.
                    setSpan(CenteredImageSpan(icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                listOfNotNull(newLine, errorMessageWithIcon)
            }
            .toTypedArray()
    )
}
