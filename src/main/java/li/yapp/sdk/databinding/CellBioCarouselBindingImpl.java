/*
 * Generated data binding that pushes one YLBioCarouselCell onto the layout's root YLBorderLayout
 * and its carousel RecyclerView. Setters only record dirty bits in mDirtyFlags under the object's
 * lock and then request a rebind. executeBindings later takes and clears those bits and applies
 * the cell in one pass. The constructor calls invalidateAll, so the first pass binds whatever cell
 * has been set by then.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

/**
 * Binds a YLBioCarouselCell: its background and padding (YLBioViewHolder applies its margins), the
 * scroll listener that keeps the scroll position on the cell, the saved position and the paging.
 */
public class CellBioCarouselBindingImpl extends CellBioCarouselBinding {

    /**
     * Maps invisible_carousel to slot 2 of the array that mapBindings fills. Slots 0 and 1 receive
     * the root and the carousel, matching the casts in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invisible_carousel, 2);
    }

    @NonNull
    private final li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout mboundView0;

    public CellBioCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, carousel and the invisible FrameLayout, in the order the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CellBioCarouselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        // mapBindings has already located these views, so the tags they carried from the layout
        // are cleared.
        this.carousel.setTag(null);
        this.mboundView0 = (li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed: the full-rebind bit alone is enough, because
            // executeBindings binds whenever either bit of 0x3 is set.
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
            setCell((YLBioCarouselCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLBioCarouselCell cell) {
        this.mCell = cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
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
        YLBioCarouselCell cell = mCell;
        // Example: right after construction the flags are 0x2, and after setCell alone they are
        // 0x1; both pass the 0x3 mask. With a null cell nothing is touched, so the views keep what
        // an earlier cell gave them.
        if ((dirtyFlags & 0x3L) != 0 && cell != null) {
            android.graphics.Rect padding = cell.getCellAppearance().getPadding();
            this.mboundView0.setBackgroundColor(cell.getCellAppearance().getBackgroundColor());
            YLBindingAdapterKt.loadImage(this.mboundView0, cell.getBackgroundImageUrl(), cell.isBackgroundImageRepeat(), true);
            this.carousel.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            // Turning clipping off lets items scroll through the padded area instead of being cut
            // at the padding edge.
            this.carousel.setClipToPadding(false);
            YLBindingAdapterKt.setScrollListener(this.carousel, cell.getScrollListener());
            YLBindingAdapterKt.setScrollPosition(this.carousel, cell.getScrollPosition(), cell.getScrollOffset());
            YLBindingAdapterKt.setCarouselPaging(this.carousel, cell.isPaging());
        }
    }

    // dirty flags: 0x1 cell, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
