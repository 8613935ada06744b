/*
 * Binds one parent-category row to a YLEcConnectCategoryParentCell for styling and to a
 * YLEcConnectCategoryChildViewModel for clicks. The cell supplies LiveData for text style, size
 * and color, icon visibility and background, plus a plain appearance value for the icon tint.
 * executeBindings reads these according to the dirty bits set by setCell, invalidateAll and
 * LiveData callbacks, then updates only the affected views. The view model never affects
 * rendering. It is only read when the root layout is clicked.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel;

public class CellEcConnectCategoryParentBindingImpl extends CellEcConnectCategoryParentBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public CellEcConnectCategoryParentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: root layout, name text and icon. All three carry binding tags,
        // so no id table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private CellEcConnectCategoryParentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots, 0 to 4, matching onFieldChange. bindings[2] is
        // the icon and bindings[1] is the name text.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.parentIcon.setTag(null);
        this.parentName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x80, which every apply mask includes, so the first bind writes all views and
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 textStyle, 0x2 textSize, 0x4 iconVisibility, 0x8 background and
                // 0x10 textColor are LiveData changes, 0x20 is a new cell, 0x40 is a new view
                // model, and 0x80 is a full invalidation.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setCell((li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel) variable);
        }
        else {
            // Ids other than cell and viewModel return false and store nothing.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell Cell) {

        this.mCell = Cell;
        synchronized(this) {
            // Every read mask below includes 0x20, so a new cell causes all properties to be
            // re-read and all five LiveData slots re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel ViewModel) {

        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is outside the 0xbf read mask and every apply mask. Setting only the view
            // model therefore rewrites no view, and it takes effect at the next click.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index used by updateLiveDataRegistration. For example,
        // background is slot 3 and sets bit 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeCellTextStyle(fieldId);
            case 1 :
                return onChangeCellTextSize(fieldId);
            case 2 :
                return onChangeCellIconVisibility(fieldId);
            case 3 :
                return onChangeCellBackground(fieldId);
            case 4 :
                return onChangeCellTextColor(fieldId);
        }
        return false;
    }
    public final boolean onChangeCellTextStyle(int fieldId) {
        // Only a whole-object (_all) notification marks the row dirty and asks for a rebind.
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
    public final boolean onChangeCellIconVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellBackground(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCellTextColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes arriving mid-bind are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable cellBackgroundGetValue = null;
        int cellTextColorGetValueSafeUnboxCellTextColorGetValue = 0;
        int cellTextStyleGetValueSafeUnboxCellTextStyleGetValue = 0;
        int cellAppearanceListSelectedCheckIconColor = 0;
        int cellIconVisibilityGetValueSafeUnboxCellIconVisibilityGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> cellTextStyleGet = null;
        float cellTextSizeSafeUnboxCellTextSizeGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> cellIconVisibilityGet = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance cellAppearance = null;
        androidx.lifecycle.LiveData<java.lang.Float> cellTextSizeGet = null;
        java.lang.Integer cellTextStyleGetValue = null;
        java.lang.Integer cellIconVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> cellTextColorGet = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> cellBackground = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance.List cellAppearanceList = null;
        java.lang.Integer cellTextColorGetValue = null;
        java.lang.Float cellTextSizeGetValue = null;
        YLEcConnectCategoryParentCell cell = mCell;

        // 0xbf is every bit except 0x40, so a pass triggered only by a view-model change skips all
        // reads.
        if ((dirtyFlags & 0xbfL) != 0) {


            // The mask 0xa1 is invalidate 0x80, cell 0x20 and textStyle 0x1.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (cell != null) {
                        // read cell.textStyle
                        cellTextStyleGet = cell.getTextStyle();
                    }
                    // Points slot 0 at the current cell's textStyle LiveData. The slot gets null
                    // when there is no cell.
                    updateLiveDataRegistration(0, cellTextStyleGet);


                    if (cellTextStyleGet != null) {
                        // read cell.textStyle.getValue()
                        cellTextStyleGetValue = cellTextStyleGet.getValue();
                    }


                    // read safeUnbox(cell.textStyle.getValue())
                    cellTextStyleGetValueSafeUnboxCellTextStyleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellTextStyleGetValue);
            }
            if ((dirtyFlags & 0xa2L) != 0) {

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
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (cell != null) {
                        // read cell.iconVisibility
                        cellIconVisibilityGet = cell.getIconVisibility();
                    }
                    updateLiveDataRegistration(2, cellIconVisibilityGet);


                    if (cellIconVisibilityGet != null) {
                        // read cell.iconVisibility.getValue()
                        cellIconVisibilityGetValue = cellIconVisibilityGet.getValue();
                    }


                    // read safeUnbox(cell.iconVisibility.getValue())
                    cellIconVisibilityGetValueSafeUnboxCellIconVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellIconVisibilityGetValue);
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (cell != null) {
                        // read cell.background
                        cellBackground = cell.getBackground();
                    }
                    updateLiveDataRegistration(3, cellBackground);


                    // A null drawable is kept as null, and the root's background is then removed.
                    if (cellBackground != null) {
                        // read cell.background.getValue()
                        cellBackgroundGetValue = cellBackground.getValue();
                    }
            }
            // Appearance has no LiveData slot. It is re-read only on a new cell or invalidateAll,
            // so changes inside it are not picked up in between.
            if ((dirtyFlags & 0xa0L) != 0) {

                    if (cell != null) {
                        // read cell.appearance
                        cellAppearance = cell.getAppearance();
                    }


                    // read cell.appearance.list
                    cellAppearanceList = cellAppearance != null ? cellAppearance.getList() : null;


                    if (cellAppearanceList != null) {
                        // read cell.appearance.list.selectedCheckIconColor
                        cellAppearanceListSelectedCheckIconColor = cellAppearanceList.getSelectedCheckIconColor();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (cell != null) {
                        // read cell.textColor
                        cellTextColorGet = cell.getTextColor();
                    }
                    updateLiveDataRegistration(4, cellTextColorGet);


                    if (cellTextColorGet != null) {
                        // read cell.textColor.getValue()
                        cellTextColorGetValue = cellTextColorGet.getValue();
                    }


                    // read safeUnbox(cell.textColor.getValue())
                    cellTextColorGetValueSafeUnboxCellTextColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(cellTextColorGetValue);
            }
        }

        // Each view is written under the same mask as the value it depends on.
        if ((dirtyFlags & 0xa8L) != 0) {

            this.rootLayout.setBackground(cellBackgroundGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // mCallback3 is fixed, so it is attached only on 0x80.
            this.rootLayout.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            this.parentIcon.setVisibility(cellIconVisibilityGetValueSafeUnboxCellIconVisibilityGetValue);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // The name text itself is never set here. Only its size, typeface and color are bound.
            li.yapp.sdk.view.binding.ImageViewBindingAdapterKt.setTint(this.parentIcon, cellAppearanceListSelectedCheckIconColor);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // The size is applied in raw pixels. A missing value gives 0f.
            this.parentName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, cellTextSizeSafeUnboxCellTextSizeGetValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.parentName, cellTextStyleGetValueSafeUnboxCellTextStyleGetValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.parentName, cellTextColorGetValueSafeUnboxCellTextColorGetValue, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean cellNotNull = false;
        // The view model is read at click time. cellNotNull holds whether that view model exists,
        // and the click is dropped when it does not.
        YLEcConnectCategoryChildViewModel viewModel = mViewModel;


        cellNotNull = viewModel != null;
        if (cellNotNull) {


            viewModel.onClickParentCategory();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
