/*
 * Applies a YLPrSearchCell to the cell_pr_search views. setCell stores the cell, sets dirty bit
 * 0x1 and requests a rebind. executeBindings later takes and clears the bits under the lock. When
 * any bit is set and a cell exists, it pushes height, colours, image, corner radius and title from
 * the cell and its design config. The root's click listener is installed only by the full rebind
 * that the constructor starts, and it forwards each tap to whichever cell is current at that
 * moment.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

/**
 * Binds a YLPrSearchCell: its height and colours from the design config, the rounded image and
 * the title; a tap goes to the cell.
 */
public class CellPrSearchBindingImpl extends CellPrSearchBinding implements OnClickListener.Listener {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback1;

    public CellPrSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the four tagged views of the layout into an array indexed 0 to 3,
        // and the private constructor picks them out by those indexes: root 0, image 1, title 2,
        // border 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CellPrSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this binding observes no observable fields, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.joooonho.SelectableRoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.border.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // A single callback with source id 1 is enough because the root is the only clickable
        // view; _internalCallbackOnClick ignores the id.
        mCallback1 = new OnClickListener(this, 1);
        // Starts with a full rebind (0x2) so the click listener is attached even if no cell is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing replaces any earlier bits; 0x2 alone still passes both
            // the 0x3 test and the 0x2 test in executeBindings.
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
        // Any other variable id returns false, which tells the caller the variable does not belong
        // to this layout.
        if (BR.cell == variableId) {
            setCell((YLPrSearchCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLPrSearchCell cell) {
        this.mCell = cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        // requestRebind schedules executeBindings rather than running it now, so several setCell
        // calls before the next frame cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and zeroed under the same lock that setCell uses, so a cell set
            // during this pass raises fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLPrSearchCell cell = mCell;
        // A null cell changes nothing, so the views keep whatever the previous cell put there.
        if ((dirtyFlags & 0x3L) != 0 && cell != null) {
            YLPrSearchCell.DesignConfig config = cell.getDesignConfig();
            ViewGroup.LayoutParams params = this.mboundView0.getLayoutParams();
            // Layout params are null while the root has no parent, so the minimum height is used
            // instead; e.g. a config height of 200 sets an exact height of 200 on an attached
            // root, but on a detached root it only sets a floor of 200.
            if (params != null) {
                params.height = config.getHeight();
                this.mboundView0.setLayoutParams(params);
            } else {
                this.mboundView0.setMinimumHeight(config.getHeight());
            }
            this.mboundView0.setBackgroundColor(config.getBackgroundColor());
            this.border.setBackgroundColor(config.getBorderColor());
            YLBindingAdapterKt.loadImage(this.image, cell.getImageUrl());
            YLBindingAdapterKt.setCornerRadiusPercent(this.image, config.getImageCornerRadius());
            // An empty URL hides the image with GONE, which also frees its layout space; any
            // non-empty URL shows it.
            this.image.setVisibility(cell.getImageUrl().isEmpty() ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(this.title, cell.getTitle());
            this.title.setTextColor(config.getTitleColor());
        }
        // Only the full-rebind bit installs the listener; the 0x1 bit from setCell does not, so
        // the listener is set once.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The cell is read when the tap happens, so a tap after setCell(null) does nothing.
        YLPrSearchCell cell = mCell;
        if (cell != null) {
            cell.onClick();
        }
    }

    // dirty flags: 0x1 cell, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
