/*
 * Binds a YLBioNormalCell onto a single-column cell layout, with a title, a body, an accessory and
 * a background image loaded into the border view. The constructor maps views by position, and
 * setCell stores the cell and raises dirty bit 0x1. invalidateAll sets bit 0x2, and either bit
 * makes executeBindings reapply every cell-derived property, while only 0x2 attaches mCallback5 to
 * border. A click on border is routed to the current cell's onClick. Each pass ends by rebinding
 * the video stub's binding, once it has been inflated.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/**
 * Implementing Listener lets mCallback5 call into _internalCallbackOnClick with source id 1.
 */
public class CellBioNormalBindingImpl extends CellBioNormalBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Places the view whose id is R.id.video at index 9 of the bindings array, where the
        // constructor wraps it in a ViewStubProxy.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video, 9);
    }
    /**
     * Held in this class rather than the superclass; it is filled from bindings[2] after the super
     * call and receives the right-hand appearance padding.
     */
    @NonNull
    public final android.widget.LinearLayout containerLayout;
    /**
     * Built once in the constructor and attached to border whenever bit 0x2 is set.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback5;

    public CellBioNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array (indices 0 to 9) that the private constructor casts by
        // position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private CellBioNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot holding the wrong view type throws ClassCastException at its cast; slot 0 is the
        // root YLBorderLayout, and slot 2 is skipped here because the superclass has no field for
        // it.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.joooonho.SelectableRoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            );
        // Clears the lookup tags now that every view is held in a field.
        this.accessoryContainer.setTag(null);
        this.accessoryImage.setTag(null);
        this.accessoryText.setTag(null);
        this.backgroundImageOnce.setTag(null);
        this.body.setTag(null);
        this.border.setTag(null);
        // This is assigned after super because the superclass constructor only takes the views it
        // declares.
        this.containerLayout = (android.widget.LinearLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.textContainer.setTag(null);
        this.title.setTag(null);
        // The stub must know its parent binding so that a binding inflated from it can be rebound
        // at the end of executeBindings.
        this.video.setContainingBinding(this);
        setRootTag(root);
        // Source id 1 is passed back to _internalCallbackOnClick, which does not use it.
        mCallback5 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        // The first pass runs with flag 0x2, so defaults are applied and the listener is attached
        // before any cell arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting instead of ORing is enough: 0x2 alone passes both the 0x3 check and
                // the listener check.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit survives; executeBindings clears them all at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.cell returns false; a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.freelayout.data.YLBioNormalCell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.freelayout.data.YLBioNormalCell Cell) {
        this.mCell = Cell;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings reapply all cell-derived values without
            // attaching the listener again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        // Views are not touched here; the update waits for the queued executeBindings.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing ever requests a rebind this way.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets a concurrent setCell queue a fresh pass
        // rather than be absorbed into this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single local copy of mCell keeps the whole pass on one cell, even if setCell runs
        // meanwhile.
        li.yapp.sdk.features.freelayout.data.YLBioNormalCell cell = mCell;
        java.lang.String cellTitleString = null;
        float cellTitleSize = 0;
        int cellTitleColor = 0;
        int cellTitleVisibility = 0;
        int cellTitleGravity = 0;
        float cellAppearanceCornerRadius = 0;
        int cellAppearancePaddingLeft = 0;
        int cellAppearancePaddingTop = 0;
        int cellAppearancePaddingRight = 0;
        int cellAppearancePaddingBottom = 0;
        int cellBorderColor = 0;
        int cellBorderWidthLeft = 0;
        int cellBorderWidthTop = 0;
        int cellBorderWidthRight = 0;
        int cellBorderWidthBottom = 0;
        li.yapp.sdk.features.freelayout.data.Accessory cellAccessory = null;
        int cellAccessoryVisibility = 0;
        boolean cellAccessoryHasBackground = false;
        java.lang.String cellAccessoryTextString = null;
        int cellAccessoryTextVisibility = 0;
        int cellAccessoryTextColor = 0;
        int cellAccessoryTextGravity = 0;
        float cellAccessoryTextSize = 0;
        int cellBodyGravity = 0;
        java.lang.String cellBodyString = null;
        float cellBodyTextSize = 0;
        int cellBodyVisibility = 0;
        int cellBodyColor = 0;
        float imageCornerRadius = 0;
        // Defaults: with a null cell, the text container gets visibility 0 (View.VISIBLE), and the
        // background image gets a null URL with both flags false.
        int cellBodyContainerVisibility = 0;
        java.lang.String cellBackgroundImageUrl = null;
        boolean cellBackgroundImageHeightFitContent = false;
        boolean cellRepeatBackgroundImage = false;

        if ((dirtyFlags & 0x3L) != 0) {
                li.yapp.sdk.features.freelayout.data.Text cellTitle = null;
                li.yapp.sdk.features.freelayout.data.CellAppearance cellCellAppearance = null;
                li.yapp.sdk.features.freelayout.data.Border cellBorder = null;
                li.yapp.sdk.features.freelayout.data.Text cellBody = null;

                // Each level is checked for null separately, so a cell with a null body still gets
                // its title, border and background applied.
                if (cell != null) {
                    // read cell.backgroundImageUrl
                    cellBackgroundImageUrl = cell.getBackgroundImageUrl();
                    // read cell.title
                    cellTitle = cell.getTitle();
                    // read cell.bodyContainerVisibility
                    cellBodyContainerVisibility = cell.getBodyContainerVisibility();
                    // read cell.cellAppearance
                    cellCellAppearance = cell.getCellAppearance();
                    // read cell.border
                    cellBorder = cell.getBorder();
                    // read cell.accessory
                    cellAccessory = cell.getAccessory();
                    // read cell.backgroundImageHeightFitContent
                    cellBackgroundImageHeightFitContent = cell.getBackgroundImageHeightFitContent();
                    // read cell.body
                    cellBody = cell.getBody();
                    // read cell.repeatBackgroundImage
                    cellRepeatBackgroundImage = cell.getRepeatBackgroundImage();
                    // read cell.imageCornerRadius
                    imageCornerRadius = cell.getImageCornerRadius();
                }

                if (cellTitle != null) {
                    // read cell.title.string, size, color, visibility, gravity
                    cellTitleString = cellTitle.getString();
                    cellTitleSize = cellTitle.getSize();
                    cellTitleColor = cellTitle.getColor();
                    cellTitleVisibility = cellTitle.getVisibility();
                    cellTitleGravity = cellTitle.getGravity();
                }
                // Padding may be null even when the appearance is present, so the Rect is unpacked
                // only after its own check below.
                android.graphics.Rect cellAppearancePadding = null;

                if (cellCellAppearance != null) {
                    cellAppearanceCornerRadius = cellCellAppearance.getCornerRadius();
                    cellAppearancePadding = cellCellAppearance.getPadding();
                }
                android.graphics.Rect cellBorderWidth = null;

                if (cellBorder != null) {
                    cellBorderColor = cellBorder.getColor();
                    cellBorderWidth = cellBorder.getWidth();
                }
                li.yapp.sdk.features.freelayout.data.Text cellAccessoryText = null;

                if (cellAccessory != null) {
                    cellAccessoryVisibility = cellAccessory.getVisibility();
                    cellAccessoryText = cellAccessory.getText();
                    cellAccessoryHasBackground = cellAccessory.getHasBackground();
                }

                if (cellBody != null) {
                    // read cell.body.gravity, string, size, visibility, color
                    cellBodyGravity = cellBody.getGravity();
                    cellBodyString = cellBody.getString();
                    cellBodyTextSize = cellBody.getSize();
                    cellBodyVisibility = cellBody.getVisibility();
                    cellBodyColor = cellBody.getColor();
                }

                if (cellAppearancePadding != null) {
                    cellAppearancePaddingRight = cellAppearancePadding.right;
                    cellAppearancePaddingBottom = cellAppearancePadding.bottom;
                    cellAppearancePaddingLeft = cellAppearancePadding.left;
                    cellAppearancePaddingTop = cellAppearancePadding.top;
                }

                if (cellBorderWidth != null) {
                    cellBorderWidthRight = cellBorderWidth.right;
                    cellBorderWidthBottom = cellBorderWidth.bottom;
                    cellBorderWidthLeft = cellBorderWidth.left;
                    cellBorderWidthTop = cellBorderWidth.top;
                }

                if (cellAccessoryText != null) {
                    // read cell.accessory.text.string, visibility, color, gravity, size
                    cellAccessoryTextString = cellAccessoryText.getString();
                    cellAccessoryTextVisibility = cellAccessoryText.getVisibility();
                    cellAccessoryTextColor = cellAccessoryText.getColor();
                    cellAccessoryTextGravity = cellAccessoryText.getGravity();
                    cellAccessoryTextSize = cellAccessoryText.getSize();
                }
        }
        // Reapplies every property whenever either bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
                this.accessoryContainer.setVisibility(cellAccessoryVisibility);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setAccessoryBackground(this.accessoryContainer, cellAccessoryHasBackground, cellAccessoryTextColor);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.loadAccessoryImage(this.accessoryImage, cellAccessory);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accessoryText, cellAccessoryTextString);
                // Text sizes are applied in raw pixels (COMPLEX_UNIT_PX), so Text.getSize must
                // already return pixels.
                this.accessoryText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellAccessoryTextSize);
                this.accessoryText.setVisibility(cellAccessoryTextVisibility);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setLayoutGravity(this.accessoryText, cellAccessoryTextGravity);
                li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.accessoryText, cellAccessoryTextColor, null, null);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setCornerRadiusPercent(this.backgroundImageOnce, imageCornerRadius);
                this.body.setGravity(cellBodyGravity);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, cellBodyString);
                this.body.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellBodyTextSize);
                this.body.setVisibility(cellBodyVisibility);
                li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.body, cellBodyColor, null, null);
                this.border.setBorderCornerRadiusPercent(cellAppearanceCornerRadius);
                this.border.setCornerRadiusPercent(imageCornerRadius);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setBorderAndColor(this.border, cellBorderWidthLeft, cellBorderWidthTop, cellBorderWidthRight, cellBorderWidthBottom, cellBorderColor);
                // The background image is loaded into border using the cell's URL, a repeat flag
                // and a fit-to-content-height flag.
                li.yapp.sdk.view.binding.YLBindingAdapterKt.loadImage(this.border, cellBackgroundImageUrl, cellRepeatBackgroundImage, cellBackgroundImageHeightFitContent);
                // Appearance padding is split: the right side becomes padding on containerLayout,
                // while left, top and bottom become margins on textContainer.
                androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.containerLayout, cellAppearancePaddingRight);
                this.textContainer.setVisibility(cellBodyContainerVisibility);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setMarginsRelative2(this.textContainer, cellAppearancePaddingLeft, cellAppearancePaddingTop, null, cellAppearancePaddingBottom);
                this.title.setGravity(cellTitleGravity);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, cellTitleString);
                this.title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellTitleSize);
                this.title.setVisibility(cellTitleVisibility);
                li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.title, cellTitleColor, null, null);
            }
        // The listener is attached only on an invalidation, which includes the first pass from the
        // constructor.
        if ((dirtyFlags & 0x2L) != 0) {
                this.border.setOnClickListener(mCallback5);
        }
        // Skipped until the stub has been inflated and has produced its binding.
        if (video.getBinding() != null) {
            executeBindingsOn(video.getBinding());
        }
    }

    /**
     * Both arguments are ignored; reading mCell once means a setCell(null) during the click cannot
     * turn the checked reference null before the call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // cell
        li.yapp.sdk.features.freelayout.data.YLBioNormalCell cell = mCell;
        // cell != null
        boolean cellJavaLangObjectNull = false;



        cellJavaLangObjectNull = (cell) != (null);
        if (cellJavaLangObjectNull) {


            // No cell is bound, so a click has no effect.
            cell.onClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
    flag mapping end*/
}
