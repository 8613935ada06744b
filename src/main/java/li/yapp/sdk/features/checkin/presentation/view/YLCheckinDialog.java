/*
 * Shows a check-in completion dialog with a title, a message, a frame animation and one stamp
 * button. newInstance stores the three strings in the fragment arguments, and onCreateDialog reads
 * them back, fills the layout and keeps the background animation in completionAnimation. onResume
 * then starts that animation, so it depends on onCreateDialog having run first and assigned the
 * field. Tapping the button hands actionText to the registered listener and then closes the
 * dialog.
 */
package li.yapp.sdk.features.checkin.presentation.view;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import li.yapp.sdk.R;

public class YLCheckinDialog extends DialogFragment {
    public static final String logTag                  = YLCheckinDialog.class.getSimpleName();

    private static final String ARGS_TITLE              = "ARGS_TITLE";
    private static final String ARGS_MESSAGE            = "ARGS_MESSAGE";
    private static final String ARGS_ACTION             = "ARGS_ACTION";

    /**
     * Filled from the arguments in onCreateDialog and passed to the listener on tap; it stays ""
     * if the fragment has no arguments.
     */
    public String                  actionText          = "";
    public AnimationDrawable       completionAnimation = null;
    public OnCheckinCompletionListener completionListener = null;

    /**
     * The strings travel in the argument Bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static final YLCheckinDialog newInstance(@NonNull String title, @NonNull String message, @NonNull String action) {
        final Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_MESSAGE, message);
        args.putString(ARGS_ACTION, action);

        final YLCheckinDialog dialog = new YLCheckinDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity the default framework dialog is returned, without the check-in
        // layout or the animation.
        if (activity == null) return super.onCreateDialog(savedInstanceState);

        final Dialog dialog = new Dialog(activity, R.style.YLDialogTheme);
        final Window window = dialog.getWindow();
        if (window == null) return super.onCreateDialog(savedInstanceState);

        //キャンセル不許可
        dialog.setCanceledOnTouchOutside(false);

        // Android only accepts requestFeature before any content is added, so this must stay ahead
        // of setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //setContentView
        dialog.setContentView(R.layout.dialog_checkin);

        String title        = "";
        String message      = "";

        final Bundle args = getArguments();
        if (args != null) {
            // A missing or null value becomes "", so the matching view shows empty text.
            title    = args.getString(ARGS_TITLE, "");
            message  = args.getString(ARGS_MESSAGE, "");
            actionText = args.getString(ARGS_ACTION, "");
        }

        final TextView contentText      = dialog.findViewById(R.id.content_text);
        final TextView subContentText   = dialog.findViewById(R.id.sub_content_text);

        final Button   getStampButton   = dialog.findViewById(R.id.get_stamp_button);

        final ImageView completionImage = dialog.findViewById(R.id.checkin_completion);

        contentText.setText(title);
        subContentText.setText(message);

        getStampButton.setOnClickListener(getStampClickListener);

        // completion
        completionImage.setBackgroundResource(R.drawable.checkin_completion_animation);
        // The cast needs checkin_completion_animation to be an animation-list drawable; the cast
        // reference is kept so onResume can start it.
        completionAnimation = (AnimationDrawable) completionImage.getBackground();

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started here, once the dialog is on screen, rather than while the views are still being
        // built in onCreateDialog.
        completionAnimation.start();
    }

    /**
     * Notifies the listener before dismissing, passing the action string from the arguments.
     */
    public View.OnClickListener getStampClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //リスナーに通知
            if (completionListener != null) completionListener.onCheckinCompleted(actionText);
            // ダイアログ終了
            dismiss();
        }
    };

    /**
     * チェックイン情報更新時のリスナーを登録する
     */
    public void setOnCheckinCompletionListener(@Nullable final OnCheckinCompletionListener listener) {
        // Held only in a field, not in the arguments, so a recreated fragment has no listener
        // until this is called again.
        completionListener = listener;
    }

    /**
     * チェックイン処理時のリスナー
     */
    public interface OnCheckinCompletionListener {
        void onCheckinCompleted(final String action);
    }
}
