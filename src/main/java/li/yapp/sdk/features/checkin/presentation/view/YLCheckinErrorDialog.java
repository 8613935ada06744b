/*
 * Shows an error message with up to two buttons, whose labels come from the fragment arguments.
 * onCreateDialog hides a button whose label is empty and shows the label otherwise. Both buttons
 * always route through this class's own click listeners. Each of those listeners forwards the
 * click to the optional caller-supplied listener and then dismisses the dialog. The
 * caller-supplied listeners are set through the setters at any time before a click.
 */
package li.yapp.sdk.features.checkin.presentation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import li.yapp.sdk.R;

public class YLCheckinErrorDialog extends DialogFragment {
    public static final String logTag          = YLCheckinErrorDialog.class.getSimpleName();

    private static final String ARGS_TITLE          = "ARGS_TITLE";
    private static final String ARGS_POSITIVE_TEXT  = "ARGS_POSITIVE_TEXT";
    private static final String ARGS_NEGATIVE_TEXT  = "ARGS_NEGATIVE_TEXT";

    /**
     * Pass null or "" for a label to hide that button; both end up as "" after reading, because a
     * default replaces a null value.
     */
    public static YLCheckinErrorDialog newInstance(final String title, final String positiveText, final String negativeText) {
        final Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_POSITIVE_TEXT, positiveText);
        args.putString(ARGS_NEGATIVE_TEXT, negativeText);

        final YLCheckinErrorDialog dialog = new YLCheckinErrorDialog();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Caller-supplied callbacks that the internal button listeners invoke before dismissing;
     * either may stay null.
     */
    public View.OnClickListener    positiveClickListener           = null;
    public View.OnClickListener    negativeClickListener           = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity the default framework dialog is returned, and none of the buttons
        // below are set up.
        if (activity == null) return super.onCreateDialog(savedInstanceState);

        final Dialog dialog = new Dialog(activity, R.style.YLDialogTheme);
        final Window window = dialog.getWindow();
        if (window == null) return super.onCreateDialog(savedInstanceState);

        //キャンセル不許可
        dialog.setCanceledOnTouchOutside(false);

        // requestFeature has to precede setContentView, or Android rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //setContentView
        dialog.setContentView(R.layout.dialog_checkin_error);

        String title        = "";
        String positiveText = "";
        String negativeText = "";

        final Bundle args = getArguments();
        if (args != null) {
            // For example, newInstance("Error", "Retry", null) yields title "Error", positiveText
            // "Retry" and negativeText "".
            title          = args.getString(ARGS_TITLE, "");
            positiveText   = args.getString(ARGS_POSITIVE_TEXT, "");
            negativeText   = args.getString(ARGS_NEGATIVE_TEXT, "");
        }

        final TextView contentText            = dialog.findViewById(R.id.content_text);
        final Button   positiveButton         = dialog.findViewById(R.id.positive_button);
        final Button   negativeButton         = dialog.findViewById(R.id.negative_button);

        contentText.setText(title);

        // positive button
        if (TextUtils.isEmpty(positiveText)) {
            // The label is cleared as well as hidden, so no stale text remains if the visibility
            // is changed later.
            positiveButton.setVisibility(View.GONE);
            positiveButton.setText("");
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        }
        // Attached even when the button is hidden; a GONE view receives no clicks, so this is
        // harmless.
        positiveButton.setOnClickListener(positiveButtonClickListener);

        // negative button
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            negativeButton.setText("");
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        }
        negativeButton.setOnClickListener(negativeButtonClickListener);

        return dialog;
    }

    /**
     * Forwards the clicked view to the caller's listener, then dismisses. The dismiss happens even
     * when no listener is registered.
     */
    public View.OnClickListener positiveButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // positive clicked
            if (positiveClickListener != null) positiveClickListener.onClick(v);
            // ダイアログ終了
            dismiss();
        }
    };

    public View.OnClickListener negativeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // negative clicked
            if (negativeClickListener != null) negativeClickListener.onClick(v);
            // ダイアログ終了
            dismiss();
        }
    };

    /**
     * postiiveが押された際のリスナーを登録する
     */
    public void setOnPositiveClickListener(@Nullable final View.OnClickListener listener) {
        // Stored only in a field, so it is lost if the fragment is recreated and must be
        // registered again.
        positiveClickListener = listener;
    }

    /**
     * negativeが押された際のリスナーを登録する
     */
    public void setOnNegativeClickListener(@Nullable final View.OnClickListener listener) {
        negativeClickListener = listener;
    }
}
