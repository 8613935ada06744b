/*
 * Declares the notification screen's binding: one RecyclerView field, a bindable
 * YLNotificationViewModel kept for the subclass's setter, and factories that inflate or bind the
 * fragment_notification layout.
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
 * The notification list screen (fragment_notification).
 */
public abstract class FragmentNotificationBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    /**
     * Written by the subclass's setViewModel and read back through getViewModel.
     */
    @Bindable
    protected li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel mViewModel;

    /**
     * The list arrives already found by the subclass; this class does no lookup.
     */
    protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentNotificationBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_notification layout, as the cast assumes.
        return (FragmentNotificationBinding) bind(null, view, R.layout.fragment_notification);
    }
}
