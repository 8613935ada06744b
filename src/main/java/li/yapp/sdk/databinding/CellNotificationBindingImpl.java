/*
 * setCell stores the cell and marks it dirty; the framework then runs executeBindings, which
 * copies the cell's texts, image URLs and visibilities into the views. The click listener is
 * attached to the root row only on a full rebind and reads mCell when tapped rather than when
 * bound. All state sits in one long of dirty flags, changed only while synchronized on this, so a
 * flag set during a pass is kept for the next one.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.notification.domain.entity.YLNotificationCell;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

/**
 * Binds a YLNotificationCell: kind icon and date, title, body and image, each shown as the cell
 * says; a tap goes to the cell.
 */
public class CellNotificationBindingImpl extends CellNotificationBinding implements OnClickListener.Listener {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback1;

    public CellNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the seven views of the layout, indexed 0 to 6, starting from the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private CellNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.body.setTag(null);
        this.date.setTag(null);
        this.dateContainer.setTag(null);
        this.icon.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 alone still passes the 0x3 test in executeBindings, so a full rebind refreshes
            // the views and also attaches the click listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.cell == variableId) {
            setCell((YLNotificationCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLNotificationCell cell) {
        this.mCell = cell;
        synchronized(this) {
            // Only 0x1 is set, so a new cell refreshes the views but leaves the listener in place;
            // the listener needs no change because it reads mCell at tap time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy and clear under the lock; a setter running during the pass sets a fresh flag
            // that starts the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLNotificationCell cell = mCell;
        if ((dirtyFlags & 0x3L) != 0) {
            String iconUrl = cell != null ? cell.getIconUrl() : null;
            YLBindingAdapterKt.loadImage(this.icon, iconUrl);
            // With a null cell the icon URL is null, so loadImage gets null and the icon is GONE.
            this.icon.setVisibility(iconUrl == null || iconUrl.isEmpty() ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(this.date, cell != null ? cell.getDateString() : null);
            TextViewBindingAdapter.setText(this.title, cell != null ? cell.getTitle() : null);
            // With a null cell the title, body and image are GONE and their texts null; the date
            // gets null text but keeps its visibility.
            this.title.setVisibility(cell != null ? cell.getTitleVisibility() : View.GONE);
            TextViewBindingAdapter.setText(this.body, cell != null ? cell.getBody() : null);
            this.body.setVisibility(cell != null ? cell.getBodyVisibility() : View.GONE);
            YLBindingAdapterKt.loadImage(this.image, cell != null ? cell.getImageUrl() : null);
            this.image.setVisibility(cell != null ? cell.getImageVisibility() : View.GONE);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // mCell is read at tap time; with no cell the tap does nothing.
        YLNotificationCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }

    // dirty flags: 0x1 cell, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
