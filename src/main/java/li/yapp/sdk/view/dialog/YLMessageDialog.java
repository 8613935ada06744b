/*
 * Builds an AlertDialog from the title, message and button labels kept in the fragment arguments,
 * so they survive recreation, while the two click listeners live only in fields set after
 * newInstance. The buttons are created with null handlers. Once the dialog shows, they get this
 * class's own click handlers, which first dismiss and then call the matching listener.
 */
package li.yapp.sdk.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with an optional title and up to two buttons; an empty label leaves its button out. A button
 * closes the dialog and then calls its listener with the button's view.
 */
public class YLMessageDialog extends DialogFragment {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE = "ARG_POSITIVE";
    private static final String ARG_NEGATIVE = "ARG_NEGATIVE";

    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;

    public static YLMessageDialog newInstance(@NonNull String message, @NonNull String positiveButtonLabel) {
        // The empty negative label means the dialog gets no negative button, because
        // onCreateDialog skips empty labels.
        return newInstance(null, message, positiveButtonLabel, "");
    }

    public static YLMessageDialog newInstance(@NonNull String message, @NonNull String positiveButtonLabel, @NonNull String negativeButtonLabel) {
        return newInstance(null, message, positiveButtonLabel, negativeButtonLabel);
    }

    /**
     * A null or empty title leaves the dialog without one; every label is read back from these
     * arguments in onCreateDialog.
     */
    public static YLMessageDialog newInstance(@Nullable String title, @NonNull String message, @NonNull String positiveButtonLabel, @NonNull String negativeButtonLabel) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveButtonLabel);
        args.putString(ARG_NEGATIVE, negativeButtonLabel);
        YLMessageDialog dialog = new YLMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    public View.OnClickListener getPositiveClickListener() {
        return positiveClickListener;
    }

    public void setPositiveClickListener(@Nullable View.OnClickListener listener) {
        positiveClickListener = listener;
    }

    @Nullable
    public View.OnClickListener getNegativeClickListener() {
        return negativeClickListener;
    }

    public void setNegativeClickListener(@Nullable View.OnClickListener listener) {
        negativeClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(args.getString(ARG_MESSAGE));
        String title = args.getString(ARG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String positive = args.getString(ARG_POSITIVE);
        if (!TextUtils.isEmpty(positive)) {
            // The handler is null here because the real one is set in the show listener below.
            builder.setPositiveButton(positive, null);
        }
        String negative = args.getString(ARG_NEGATIVE);
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null);
        }
        final AlertDialog dialog = builder.create();
        // The button views are only reachable after the dialog is shown, so they are bound here
        // rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bindButton(dialog, DialogInterface.BUTTON_POSITIVE);
                bindButton(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        return dialog;
    }

    private void bindButton(AlertDialog dialog, final int which) {
        View button = dialog.getButton(which);
        // getButton may give null, and then that button keeps no handler of this class.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing with state loss allowed lets a tap close the dialog even after
                    // the host has saved its state; the listener runs after the dismiss has been
                    // requested.
                    dismissAllowingStateLoss();
                    // The field is read at click time, so a listener set after the dialog is shown
                    // still applies; any which other than BUTTON_POSITIVE reads the negative
                    // listener.
                    View.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? positiveClickListener : negativeClickListener;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
