/*
 * Fills a shop row from a YLShopListCell and keeps its colours in step with four LiveData colours
 * in the cell's design config. Each executeBindings pass reads and clears the dirty bits under the
 * lock, then re-registers the four LiveData in local-field slots 0 to 3, or drops them when the
 * cell is null. When any bit is set it writes the texts and visibilities, then each colour whose
 * LiveData holds a value. A LiveData update reaches onFieldChange, which sets bit 0x1 so the next
 * pass reapplies the row. The click listener is attached only on a full rebind and forwards taps
 * to the cell current at tap time.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the shop's name, address, distance and favorite mark; a tap goes to the cell. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CellShopBindingImpl extends CellShopBinding {

    @NonNull
    private final View mboundView0;

    public CellShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six tagged views: the root at index 0, then name, address, distance, favorite and border
        // at indexes 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private CellShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are the slots that updateLiveDataRegistration uses for the four
        // design-config colours.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.address.setTag(null);
        this.distance.setTag(null);
        this.favorite.setTag(null);
        this.border.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.cell is accepted; any other id returns false.
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.shop.domain.entity.YLShopListCell) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.shop.domain.entity.YLShopListCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whichever slot changed, bit 0x1 is set, and returning true makes the base class request
        // a rebind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.shop.domain.entity.YLShopListCell cell = mCell;
        // Registration runs on every pass, ahead of the dirty check, so that a new cell moves the
        // observers to its own config's LiveData; a null registers nothing in that slot.
        androidx.lifecycle.LiveData<?> live0 = cell == null ? null : cell.getDesignConfig().getListBackgroundColor();
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = cell == null ? null : cell.getDesignConfig().getListTitleColor();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = cell == null ? null : cell.getDesignConfig().getListSubTitleColor();
        updateLiveDataRegistration(2, live2);
        androidx.lifecycle.LiveData<?> live3 = cell == null ? null : cell.getDesignConfig().getListBorderColor();
        updateLiveDataRegistration(3, live3);
        if ((dirtyFlags & 0x3L) != 0) {
            if (cell != null) {
                this.name.setText(cell.getName());
                this.address.setText(cell.getAddress());
                this.distance.setText(cell.getDistance());
                // An empty distance string hides the distance view with GONE; any non-empty string
                // shows it.
                this.distance.setVisibility(cell.getDistance().isEmpty() ? View.GONE : View.VISIBLE);
                this.favorite.setVisibility(cell.getFavoriteVisibility());
            }
            // v gives null for a missing LiveData or for one with no value yet; the casts expect
            // each value to be an Integer colour.
            Integer backgroundColor = (Integer) v(live0);
            Integer titleColor = (Integer) v(live1);
            Integer subTitleColor = (Integer) v(live2);
            Integer borderColor = (Integer) v(live3);
            // A null colour leaves the view's current colour in place, so the row keeps its
            // earlier colour until a value arrives.
            if (backgroundColor != null) mboundView0.setBackgroundColor(backgroundColor);
            if (titleColor != null) this.name.setTextColor(titleColor);
            // Address and distance share the subtitle colour.
            if (subTitleColor != null) {
                this.address.setTextColor(subTitleColor);
                this.distance.setTextColor(subTitleColor);
            }
            if (borderColor != null) this.border.setBackgroundColor(borderColor);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Reached only on a full rebind, so cell changes and LiveData updates keep the
            // existing listener.
            this.mboundView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cell is read when the tap happens, and a tap with no cell is ignored.
                    if (mCell != null) mCell.onClick();
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Null-safe read of a LiveData's current value; it returns null for a missing LiveData as
        // well as for one that has no value yet.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
