/*
 * Copies form appearance values onto views. Each helper takes an appearance that may be null and
 * leaves the view untouched when it is. bindButton reuses bindText for its label after setting the
 * background.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import li.yapp.sdk.features.form2.domain.entity.appearance.ButtonAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;

/**
 * What the form2 layouts' binding expressions share: a text appearance, a button appearance, the
 * margins and the paddings applied to a view.
 */
final class Form2Bindings {
    private Form2Bindings() {
    }

    /**
     * setTextSize(float) reads the size in scaled pixels; the typeface keeps the default family
     * and changes only its style.
     */
    static void bindText(TextView view, @Nullable TextAppearance text) {
        if (text == null) {
            return;
        }
        view.setTextColor(text.getColor());
        view.setTextSize(text.getSize());
        view.setTypeface(null, text.getWeight().getViewStyle());
        view.setTextAlignment(text.getAlign().getViewTextAlign());
    }

    /**
     * The button view gets the background shape, while the separate label view gets the text
     * appearance.
     */
    static void bindButton(View button, TextView label, @Nullable ButtonAppearance appearance) {
        if (appearance == null) {
            return;
        }
        ViewBindingAdapterKt.setBackgroundShape(button, appearance.getBackground(), null);
        bindText(label, appearance.getText());
    }

    static void bindMargin(View view, @Nullable MarginAppearance margin) {
        // Only the top and bottom margins are set, so left and right keep their values; a view
        // whose layout params are null or are not margin params is skipped.
        if (margin != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = margin.getTop();
            params.bottomMargin = margin.getBottom();
            // Setting the params back makes the view request a new layout with the changed
            // margins.
            view.setLayoutParams(params);
        }
    }

    static void bindPadding(View view, @Nullable PaddingAppearance padding) {
        if (padding != null) {
            // All four sides are set at once, replacing any padding the layout gave.
            view.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
        }
    }
}
