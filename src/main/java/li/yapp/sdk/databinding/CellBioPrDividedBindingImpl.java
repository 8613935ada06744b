/*
 * Fills the views of the divided PR cell from a YLBioPrDividedCell and forwards taps on the border
 * to that cell. setCell stores the cell, sets dirty bit 0x1 and asks for a rebind; invalidateAll
 * sets bit 0x2 instead. executeBindings later takes and clears the bits under the object lock. It
 * reads every value from the cell and from its title, body, accessory, appearance and border,
 * leaving zeros and nulls wherever a part is absent, then pushes all of them into the views. The
 * click listener is attached only on a full rebind, and the inflated video stub's binding, if any,
 * runs at the end of each pass.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/**
 * Binds a YLBioPrDividedCell like the divided cell (text beside an image whose column takes the
 * part of the row that the primary column leaves), and shows the publication date under the body.
 */
public class CellBioPrDividedBindingImpl extends CellBioPrDividedBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    /**
     * Maps R.id.video to slot 11 of the bindings array, so mapBindings records the ViewStub there.
     * The constructor then wraps that stub in a ViewStubProxy. The tagged views fill slots 0 to
     * 10.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video, 11);
    }
    /**
     * The one click listener, with source id 1. Each tap goes to _internalCallbackOnClick. It is
     * created once in the constructor and attached to border on a full rebind.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public CellBioPrDividedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 12 slots: slots 0 to 10 hold the views, and slot 11 holds the video
        // stub.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    /**
     * Hands each array slot to the matching superclass field. Slot 0 is border, the layout root.
     */
    private CellBioPrDividedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.joooonho.SelectableRoundedImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            );
        // Once mapBindings has found each view, its binding tag has served its purpose, so the tag
        // is cleared.
        this.accessoryContainer.setTag(null);
        this.accessoryImage.setTag(null);
        this.accessoryText.setTag(null);
        this.backgroundImageOnce.setTag(null);
        this.body.setTag(null);
        this.border.setTag(null);
        this.dividedContainer.setTag(null);
        this.imageContainer.setTag(null);
        this.publish.setTag(null);
        this.textContainer.setTag(null);
        this.title.setTag(null);
        // Makes this binding the owner of whatever binding the stub produces when it inflates.
        this.video.setContainingBinding(this);
        // Stores this binding on the root so that a later bind on the same view finds it again.
        setRootTag(root);
        // Passes id 1 to the listener, which hands it back as sourceId on each tap.
        mCallback4 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        // Starting with a full invalidation means the first pass binds every view and attaches the
        // click listener.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than adding to them. 0x2 is inside the 0x3 mask, so every
     * view is rebound and the click listener is attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including the all-ones start value that this
     * class's constructor replaces with 0x2.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.cell is accepted, and any other id returns false. A value of the wrong type for
     * BR.cell throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is set, so the pass that the bit triggers reads this
     * cell. requestRebind schedules executeBindings rather than running it inline.
     */
    @Override
    public void setCell(@Nullable li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell Cell) {
        this.mCell = Cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    /**
     * Nothing is observed field by field, so no field change ever triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock means a setCell during this pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of mCell keeps the whole pass on one cell, even if setCell swaps it
        // meanwhile.
        li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell cell = mCell;
        // These defaults are what the views receive when the cell or one of its parts is null:
        // empty text, size 0, color 0 and visibility 0, which is View.VISIBLE.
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
        float imageContainerWidthPercent = 0;
        float textContainerVerticalBias = 0;
        java.lang.String cellPublish = null;
        int cellPublishGravity = 0;
        int cellPublishVisibility = 0;

        // Bit 0x1 (new cell) or bit 0x2 (full rebind) means every value is read again.
        if ((dirtyFlags & 0x3L) != 0) {
                li.yapp.sdk.features.freelayout.data.Text cellTitle = null;
                li.yapp.sdk.features.freelayout.data.CellAppearance cellCellAppearance = null;
                li.yapp.sdk.features.freelayout.data.Border cellBorder = null;
                li.yapp.sdk.features.freelayout.data.Text cellBody = null;
                float cellPrimaryColumnWidthFraction = 0;

                // With a null cell, every local keeps its default, and the views are cleared but
                // still visible.
                if (cell != null) {
                    // read cell.title
                    cellTitle = cell.getTitle();
                    // read cell.cellAppearance
                    cellCellAppearance = cell.getCellAppearance();
                    // read cell.border
                    cellBorder = cell.getBorder();
                    // read cell.accessory
                    cellAccessory = cell.getAccessory();
                    // read cell.body
                    cellBody = cell.getBody();
                    // read cell.imageCornerRadius
                    imageCornerRadius = cell.getImageCornerRadius();
                    // read cell.primaryColumnWidthFraction
                    cellPrimaryColumnWidthFraction = cell.getPrimaryColumnWidthFraction();
                    // The publish text, gravity and visibility sit directly on the cell, not in a
                    // nested Text like title and body.
                    cellPublish = cell.getPublish();
                    cellPublishGravity = cell.getPublishGravity();
                    cellPublishVisibility = cell.getPublishVisibility();
                }

                if (cellTitle != null) {
                    // read cell.title.string, size, color, visibility, gravity
                    cellTitleString = cellTitle.getString();
                    cellTitleSize = cellTitle.getSize();
                    cellTitleColor = cellTitle.getColor();
                    cellTitleVisibility = cellTitle.getVisibility();
                    cellTitleGravity = cellTitle.getGravity();
                }
                // If the appearance is absent, the padding stays null and all four margins below
                // remain 0.
                android.graphics.Rect cellAppearancePadding = null;

                if (cellCellAppearance != null) {
                    cellAppearanceCornerRadius = cellCellAppearance.getCornerRadius();
                    cellAppearancePadding = cellCellAppearance.getPadding();
                }
                // If the border is absent, its width stays null, so all four edges get width 0 and
                // color 0.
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
                // the image column takes the width the primary column leaves
                imageContainerWidthPercent = 1.0f - cellPrimaryColumnWidthFraction;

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

                // read cell.body.string.empty
                boolean cellBodyStringEmpty = ((cellBodyString) != null ? cellBodyString.isEmpty() : false);
                if((dirtyFlags & 0x3L) != 0) {
                    if(cellBodyStringEmpty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // read cell.body.string.empty ? 0.5f : 0.f
                textContainerVerticalBias = ((cellBodyStringEmpty) ? (0.5f) : (0.f));
        }
        // Every view is written on each 0x1 or 0x2 pass, with no per-field change check. Text
        // sizes use COMPLEX_UNIT_PX, so the cell's sizes are taken as pixels.
        if ((dirtyFlags & 0x3L) != 0) {
                this.accessoryContainer.setVisibility(cellAccessoryVisibility);
                // The accessory's background is drawn with the accessory text color.
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setAccessoryBackground(this.accessoryContainer, cellAccessoryHasBackground, cellAccessoryTextColor);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.loadAccessoryImage(this.accessoryImage, cellAccessory);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accessoryText, cellAccessoryTextString);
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
                // Both the cell's corner radius and the image corner radius go to percent-based
                // setters.
                this.border.setBorderCornerRadiusPercent(cellAppearanceCornerRadius);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setBorderAndColor(this.border, cellBorderWidthLeft, cellBorderWidthTop, cellBorderWidthRight, cellBorderWidthBottom, cellBorderColor);
                // The appearance padding is applied as relative margins of dividedContainer,
                // inside the border.
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setMarginsRelative2(this.dividedContainer, cellAppearancePaddingLeft, cellAppearancePaddingTop, cellAppearancePaddingRight, cellAppearancePaddingBottom);
                // This is the width that the image column gets, derived above from the primary
                // column fraction.
                li.yapp.sdk.view.binding.YLConstraintLayoutBindingAdapterKt.setLayoutConstraintWidthPercent(this.imageContainer, imageContainerWidthPercent);
                li.yapp.sdk.view.binding.YLConstraintLayoutBindingAdapterKt.setLayoutConstraintVerticalBias(this.textContainer, textContainerVerticalBias);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publish, cellPublish);
                this.publish.setGravity(cellPublishGravity);
                this.publish.setVisibility(cellPublishVisibility);
                this.title.setGravity(cellTitleGravity);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, cellTitleString);
                this.title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellTitleSize);
                this.title.setVisibility(cellTitleVisibility);
                li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.title, cellTitleColor, null, null);
            }
        // The listener is attached only on a full rebind. A new cell does not need a new listener,
        // because the callback reads mCell at tap time.
        if ((dirtyFlags & 0x2L) != 0) {
                this.border.setOnClickListener(mCallback4);
        }
        // The stub's binding exists only after the stub has inflated. Until then, nothing in the
        // video area is bound.
        if (video.getBinding() != null) {
            executeBindingsOn(video.getBinding());
        }
    }

    /**
     * Reads mCell when the tap happens, so the cell bound at that moment is the one that receives
     * onClick. A tap with no cell does nothing, and sourceId is not checked because only one
     * callback exists.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // cell
        li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell cell = mCell;
        // cell != null
        boolean cellJavaLangObjectNull = false;



        cellJavaLangObjectNull = (cell) != (null);
        if (cellJavaLangObjectNull) {


            cell.onClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cell
        flag 1 (0x2L): null
        flag 2 (0x4L): cell.body.string.empty ? 0.5f : 0.f
        flag 3 (0x8L): cell.body.string.empty ? 0.5f : 0.f
    flag mapping end*/
}
