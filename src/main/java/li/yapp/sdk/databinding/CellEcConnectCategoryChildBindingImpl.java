/*
 * Binds one child-category row of a list to a YLEcConnectCategoryChildCell. The row has a text
 * view, an icon and a clickable root layout. Callers set the cell through setCell or setVariable,
 * which marks the row dirty. executeBindings then reads the cell's LiveData properties and plain
 * fields and writes only the views whose inputs changed. mDirtyFlags is the shared state: setters,
 * LiveData callbacks through onFieldChange, and invalidateAll set bits in it, and executeBindings
 * consumes them. A click on the root is forwarded to whatever cell is bound at that moment.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell;

public class CellEcConnectCategoryChildBindingImpl extends CellEcConnectCategoryChildBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public CellEcConnectCategoryChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views (root, name text, icon) into the bindings array by
        // their binding tags. No include layouts or id-only views are needed here, so both of
        // those arguments are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private CellEcConnectCategoryChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching the LiveData slots 0 to 5 handled in
        // onFieldChange. bindings[2] is the icon ImageView and bindings[1] is the name TextView.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used by mapBindings to locate each view, now that the references are
        // held in fields.
        this.childIcon.setTag(null);
        this.childName.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets bit 0x80, which every read and apply mask below includes, so the
        // first executeBindings writes every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 textStyle, 0x2 textSize, 0x4 iconSrc, 0x8 iconVisibility, 0x10
                // background and 0x20 textColor are LiveData changes, 0x40 is a new cell, and 0x80
                // is a full invalidation. This assignment replaces the field's all-ones initial
                // value.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including one set by a LiveData change after the last bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell) variable);
        }
        else {
            // Unknown variable ids are reported as not handled, and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell Cell) {

        this.mCell = Cell;
        synchronized(this) {
            // Every read mask includes 0x40, so replacing the cell makes the next bind re-read all
            // properties and re-register all six LiveData slots on the new cell's objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index passed to updateLiveDataRegistration in executeBindings.
        // For example, a textColor update arrives as slot 5 and sets bit 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeCellTextStyle(fieldId);
            case 1 :
                return onChangeCellTextSize(fieldId);
            case 2 :
                return onChangeCellIconSrc(fieldId);
            case 3 :
                return onChangeCellIconVisibility(fieldId);
            case 4 :
                return onChangeCellBackground(fieldId);
            case 5 :
                return onChangeCellTextColor(fieldId);
        }
        return false;
    }
    public final boolean onChangeCellTextStyle(int fieldId) {
        // Only a whole-object (_all) notification marks the row dirty. Returning true tells the
        // caller a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellTextSize(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellIconSrc(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellIconVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellBackground(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellTextColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // runs sets bits again for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cellIconVisibilityGet = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> cellTextStyleGet = null;
        java.lang.Integer cellTextStyleGetValue = null;
        java.lang.String cellCategoryGetLabel = null;
        androidx.lifecycle.LiveData<java.lang.Integer> cellIconSrcGet = null;
        int cellIconSrcGetValueSafeUnboxCellIconSrcGetValue = 0;
        android.graphics.drawable.Drawable cellBackgroundGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Float> cellTextSizeGet = null;
        java.lang.Float cellTextSizeGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> cellBackground = null;
        java.lang.Integer cellTextColorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> cellIconVisibility = null;
        int cellAppearanceListSelectedCheckIconColor = 0;
        YLEcConnectCategoryChildCell cell = mCell;
        li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo.BaseParam cellCategory = null;
        java.lang.Integer cellIconSrcGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> cellTextColor = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance cellAppearance = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance.List cellAppearanceList = null;
        int cellTextColorGetValueSafeUnboxCellTextColorGetValue = 0;
        java.lang.Integer cellIconVisibilityGetValue = null;
        float cellTextSizeSafeUnboxCellTextSizeGetValue = 0;
        int cellTextStyleGetValueSafeUnboxCellTextStyleGetValue = 0;

        // 0xff covers every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // The mask 0xc1 is invalidate 0x80, cell 0x40 and textStyle 0x1. The later blocks
            // follow the same pattern with their own property bit.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (cell != null) {
                        // read cell.textStyle
                        cellTextStyleGet = cell.getTextStyle();
                    }
                    // Ties slot 0 to the current cell's textStyle LiveData, so onFieldChange case
                    // 0 fires when that LiveData changes. The slot gets null when there is no
                    // cell.
                    updateLiveDataRegistration(0, cellTextStyleGet);


                    if (cellTextStyleGet != null) {
                        // read cell.textStyle.getValue()
                        cellTextStyleGetValue = cellTextStyleGet.getValue();
                    }


                    // read safeUnbox(cell.textStyle.getValue())
                    cellTextStyleGetValueSafeUnboxCellTextStyleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellTextStyleGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (cell != null) {
                        // read cell.textSize
                        cellTextSizeGet = cell.getTextSize();
                    }
                    updateLiveDataRegistration(1, cellTextSizeGet);


                    if (cellTextSizeGet != null) {
                        // read cell.textSize.getValue()
                        cellTextSizeGetValue = cellTextSizeGet.getValue();
                    }


                    // read safeUnbox(cell.textSize.getValue())
                    cellTextSizeSafeUnboxCellTextSizeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellTextSizeGetValue);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (cell != null) {
                        // read cell.iconSrc
                        cellIconSrcGet = cell.getIconSrc();
                    }
                    updateLiveDataRegistration(2, cellIconSrcGet);


                    if (cellIconSrcGet != null) {
                        // read cell.iconSrc.getValue()
                        cellIconSrcGetValue = cellIconSrcGet.getValue();
                    }


                    // read safeUnbox(cell.iconSrc.getValue())
                    cellIconSrcGetValueSafeUnboxCellIconSrcGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellIconSrcGetValue);
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (cell != null) {
                        // read cell.iconVisibility
                        cellIconVisibility = cell.getIconVisibility();
                    }
                    updateLiveDataRegistration(3, cellIconVisibility);


                    if (cellIconVisibility != null) {
                        // read cell.iconVisibility.getValue()
                        cellIconVisibilityGetValue = cellIconVisibility.getValue();
                    }


                    // read safeUnbox(cell.iconVisibility.getValue())
                    cellIconVisibilityGet = androidx.databinding.ViewDataBinding.safeUnbox(cellIconVisibilityGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (cell != null) {
                        // read cell.background
                        cellBackground = cell.getBackground();
                    }
                    updateLiveDataRegistration(4, cellBackground);


                    // Background is not unboxed. A null drawable reaches setBackground(null),
                    // which removes the root's background.
                    if (cellBackground != null) {
                        // read cell.background.getValue()
                        cellBackgroundGetValue = cellBackground.getValue();
                    }
            }
            // Category and appearance are plain values with no LiveData slot. They are re-read
            // only on 0x40 or 0x80, so changes inside them reach the views only after a new cell
            // is set or after invalidateAll.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (cell != null) {
                        // read cell.category
                        cellCategory = cell.getCategory();
                        // read cell.appearance
                        cellAppearance = cell.getAppearance();
                    }


                    if (cellCategory != null) {
                        // read cell.category.label
                        cellCategoryGetLabel = cellCategory.getLabel();
                    }
                    // read cell.appearance.list
                    cellAppearanceList = cellAppearance != null ? cellAppearance.getList() : null;


                    if (cellAppearanceList != null) {
                        // read cell.appearance.list.selectedCheckIconColor
                        cellAppearanceListSelectedCheckIconColor = cellAppearanceList.getSelectedCheckIconColor();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (cell != null) {
                        // read cell.textColor
                        cellTextColor = cell.getTextColor();
                    }
                    updateLiveDataRegistration(5, cellTextColor);


                    if (cellTextColor != null) {
                        // read cell.textColor.getValue()
                        cellTextColorGetValue = cellTextColor.getValue();
                    }


                    // read safeUnbox(cell.textColor.getValue())
                    cellTextColorGetValueSafeUnboxCellTextColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellTextColorGetValue);
            }
        }

        // The apply step uses the same masks as the reads, so each view is written only when the
        // value it needs was just computed.
        if ((dirtyFlags & 0xc4L) != 0) {

            li.yapp.sdk.view.binding.YLBindingAdapterKt.setImageResourceId(this.childIcon, cellIconSrcGetValueSafeUnboxCellIconSrcGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.childIcon.setVisibility(cellIconVisibilityGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            li.yapp.sdk.view.binding.ImageViewBindingAdapterKt.setTint(this.childIcon, cellAppearanceListSelectedCheckIconColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.childName, cellCategoryGetLabel);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The size is applied in raw pixels, not sp. A missing value gives 0f.
            this.childName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellTextSizeSafeUnboxCellTextSizeGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.childName, cellTextStyleGetValueSafeUnboxCellTextStyleGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.childName, cellTextColorGetValueSafeUnboxCellTextColorGetValue, null, null);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.rootLayout.setBackground(cellBackgroundGetValue);
        }
        // mCallback4 never changes, so it is attached only on 0x80 (construction or
        // invalidateAll), not when the cell changes.
        if ((dirtyFlags & 0x80L) != 0) {

            this.rootLayout.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean cellNotNull = false;
        // mCell is read at click time, so the click goes to the cell bound at that moment. With no
        // cell the click does nothing. sourceId is not checked because only callback id 1 exists.
        YLEcConnectCategoryChildCell cell = mCell;


        cellNotNull = cell != null;
        if (cellNotNull) {


            cell.onClickChildCategory();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
