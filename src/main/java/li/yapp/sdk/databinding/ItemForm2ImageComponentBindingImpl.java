/*
 * Applies an ImageComponentInfo to a LinearLayout row that holds one ImageView: margins and
 * gravity go on the row, a layout weight and a Glide-loaded picture go on the image.
 * setComponentInfo stores the value and sets bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings takes a snapshot of the bits, clears them under the lock, and rebinds when
 * either bit is set. A null info leaves the views as they were.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.bumptech.glide.Glide;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo;

/**
 * Shows an image component: its margins, its width as a share of the row and its alignment.
 */
public class ItemForm2ImageComponentBindingImpl extends ItemForm2ImageComponentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because both views carry binding tags and need no lookup by id.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemForm2ImageComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root LinearLayout at 0 and the image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ItemForm2ImageComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used; setRootTag then links the binding to the root.
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for every id, so the info can be given only through setComponentInfo.
        return false;
    }

    @Override
    public void setComponentInfo(@Nullable li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo componentInfo) {
        this.mComponentInfo = componentInfo;
        synchronized(this) {
            // Marks the info dirty; requestRebind schedules executeBindings rather than running it
            // at once.
            mDirtyFlags |= 0x1L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageComponentInfo componentInfo = mComponentInfo;
        // Either a new info (0x1) or a full invalidate (0x2) rebinds. Just after construction the
        // flags are 0x2 and the info is null, so nothing is applied yet.
        if ((dirtyFlags & 0x3L) != 0 && componentInfo != null) {
            ImageComponentInfo.Appearance appearance = componentInfo.getAppearance();
            Form2Bindings.bindMargin(this.mboundView0, appearance.getMargin());
            // The align value is turned into a Gravity constant that places the image within the
            // row.
            this.mboundView0.setGravity(appearance.getAlign().getViewGravity());
            // The cast assumes the image's parent is a LinearLayout; other layout params would
            // throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.image.getLayoutParams();
            // A positive width becomes the weight, so 0.5 gives weight 0.5; zero or a negative
            // width falls back to 1.
            params.weight = appearance.getWidth() > 0 ? appearance.getWidth() : 1f;
            // Setting the params again is what makes the changed weight take effect, because it
            // requests a new layout.
            this.image.setLayoutParams(params);
            // Glide loads asynchronously and ties the request to the view, so a later load into
            // the same view replaces this one.
            Glide.with(this.image).load(componentInfo.getImageUrl()).into(this.image);
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): componentInfo
        flag (0x2L): initial binding
    flag mapping end*/
}
