/*
 * Declares the notification dialog's views and its bindable view model, with static helpers to
 * inflate the layout or wrap an existing view. The subclass implements setViewModel and does the
 * binding; getViewModel returns whatever it last stored.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * The dialog that shows a notification received while the app is open (dialog_notification).
 */
public abstract class DialogNotificationBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button closeButton;

    /**
     * This is the tappable content area; the subclass routes its clicks to the view model's
     * content handler.
     */
    @NonNull
    public final android.widget.LinearLayout content;

    /**
     * Exposed for callers; the subclass binds no data to it.
     */
    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.TextView summary;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Written only through setViewModel and null until one is set.
     */
    @Bindable
    protected li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel mViewModel;

    /**
     * Views arrive in field order, which the subclass must match when it casts the mapped array.
     */
    protected DialogNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button closeButton, android.widget.LinearLayout content, android.widget.ImageView imageView, android.widget.TextView summary, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.content = content;
        this.imageView = imageView;
        this.summary = summary;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the inflated view is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_notification, root, attachToRoot, null);
    }

    @NonNull
    public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root comes back unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Expects a view inflated from dialog_notification; the cast fails otherwise.
     */
    public static DialogNotificationBinding bind(@NonNull View view) {
        return (DialogNotificationBinding) bind(null, view, R.layout.dialog_notification);
    }
}
