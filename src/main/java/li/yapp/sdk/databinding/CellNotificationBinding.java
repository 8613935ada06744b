/*
 * Wraps the cell_notification layout for one notification: title, body and date texts, the date's
 * container row, an icon and an image, and a bindable YLNotificationCell.
 * CellNotificationBindingImpl implements setCell and decides what each view shows; this class only
 * holds the views and reads back the stored cell. Instances come from inflate, with or without a
 * parent, or from bind on an existing view of this layout.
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
 * Views and cell of a notification in the list (cell_notification).
 */
public abstract class CellNotificationBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView body;

    @NonNull
    public final android.widget.TextView date;

    @NonNull
    public final android.widget.LinearLayout dateContainer;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.TextView title;

    /**
     * CellNotificationBindingImpl reads this both when binding and when the cell is tapped, so
     * replacing it changes what a tap acts on.
     */
    @Bindable
    protected li.yapp.sdk.features.notification.domain.entity.YLNotificationCell mCell;

    protected CellNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView body, android.widget.TextView date, android.widget.LinearLayout dateContainer, android.widget.ImageView icon, android.widget.ImageView image, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.date = date;
        this.dateContainer = dateContainer;
        this.icon = icon;
        this.image = image;
        this.title = title;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.notification.domain.entity.YLNotificationCell cell);

    @Nullable
    public li.yapp.sdk.features.notification.domain.entity.YLNotificationCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_notification, root, attachToRoot, null);
    }

    @NonNull
    public static CellNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static CellNotificationBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from cell_notification.
        return (CellNotificationBinding) bind(null, view, R.layout.cell_notification);
    }
}
