/*
 * executeBindings reads the cell's URL and its isSelected LiveData, loads the URL with Glide and
 * shows the mark from the LiveData's current value. The LiveData is registered as observed field 0
 * on each pass, so when it emits, onFieldChange marks the binding dirty and another pass runs. The
 * click listener is set only on a full rebind and forwards to the cell held at tap time.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the frame and whether it is the chosen one; a tap chooses it. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CellPhotoFrameBindingImpl extends CellPhotoFrameBinding {

    @NonNull
    private final View mboundView0;

    public CellPhotoFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private CellPhotoFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the isSelected LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.frameImage.setTag(null);
        this.selectedMark.setTag(null);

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
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any observed change sets 0x1 and returns true, which asks for a rebind.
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
        li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell cell = mCell;
        androidx.lifecycle.LiveData<?> live0 = cell == null ? null : cell.isSelected();
        // Re-registering on every pass moves the observer to the current cell's LiveData, or drops
        // it when the cell or its LiveData is null.
        updateLiveDataRegistration(0, live0);
        if ((dirtyFlags & 0x3L) != 0) {
            String url = cell == null ? null : cell.getUrl();
            // A null or empty URL leaves the image view as it is.
            if (url != null && !url.isEmpty()) {
                com.bumptech.glide.Glide.with(this.frameImage.getContext()).load(url).into(this.frameImage);
            }
            Boolean selected = (Boolean) v(live0);
            // Only Boolean.TRUE shows the mark; null or false makes it INVISIBLE, which keeps its
            // space in the layout.
            this.selectedMark.setVisibility(Boolean.TRUE.equals(selected) ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mCell is read at click time, so a cell set after binding still receives the
                    // tap.
                    if (mCell != null) mCell.onSelectFrame(view);
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
