/*
 * Binds a completion screen's page title: its text comes from a String, and its colour, size,
 * weight and alignment come from a CompleteScreenAppearance. The title and the appearance each
 * have their own dirty bit, so executeBindings re-sets only the text when just the title changes
 * and restyles only when the appearance changes. Both setters set their bit under the lock and
 * request a rebind, and executeBindings takes and clears the bits before reading. The initial pass
 * also applies setGoneIfEmpty to the title view.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class FragmentForm2CompleteBindingImpl extends FragmentForm2CompleteBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The recycler view has no binding expression and takes fixed slot 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    @NonNull
    public final android.widget.LinearLayout containerLayout;

    public FragmentForm2CompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout in 0, the bound page title in 1 and the recycler view in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentForm2CompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // The root LinearLayout is kept here because the superclass constructor receives only the
        // title and the recycler view.
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.pageTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // Returns false for any variable id other than title or appearance.
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // The title uses bit 0x1, which only the 0x5 mask in executeBindings tests, so a title
            // change leaves the styling untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance Appearance) {
        this.mAppearance = Appearance;
        synchronized(this) {
            // The appearance uses bit 0x2, which only the 0x6 mask tests.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when any link in appearance.title.weight or appearance.title.align
        // is null, which gives style 0, alignment 0, size 0 and colour 0.
        li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance appearanceTitle = null;
        li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance.Align appearanceTitleAlign = null;
        li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance.Weight appearanceTitleWeight = null;
        java.lang.String title = mTitle;
        int appearanceTitleViewTextAlign = 0;
        li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance appearance = mAppearance;
        int appearanceTitleViewStyle = 0;
        float appearanceTitleSize = 0;
        int appearanceTitleColor = 0;

        // 0x6 combines the appearance bit 0x2 with the initial bit 0x4; for example, after only
        // setTitle the flags are 0x1, and 0x1 & 0x6 = 0 skips this block.
        if ((dirtyFlags & 0x6L) != 0) {

                if (appearance != null) {
                    // read appearance.title
                    appearanceTitle = appearance.getTitle();
                }

                if (appearanceTitle != null) {
                    // read appearance.title.color
                    appearanceTitleColor = appearanceTitle.getColor();
                    // read appearance.title.size
                    appearanceTitleSize = appearanceTitle.getSize();
                    // read appearance.title.weight
                    appearanceTitleWeight = appearanceTitle.getWeight();
                    // read appearance.title.align
                    appearanceTitleAlign = appearanceTitle.getAlign();
                }


                // Weight and align are read as objects and then mapped to view constants, so a
                // null weight or align leaves its own constant at 0 while the other values still
                // apply.
                if (appearanceTitleWeight != null) {
                    // read appearance.title.weight.viewStyle
                    appearanceTitleViewStyle = appearanceTitleWeight.getViewStyle();
                }

                if (appearanceTitleAlign != null) {
                    // read appearance.title.align.viewTextAlign
                    appearanceTitleViewTextAlign = appearanceTitleAlign.getViewTextAlign();
                }
        }
        // 0x5 combines the title bit with the initial bit; with flags 0x1 from setTitle, 0x1 & 0x5
        // = 1, so only the text is reset.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pageTitle, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // View.setTextAlignment exists only from API level 17, so on older builds the
            // alignment is skipped and the other style values still apply.
            if(getBuildSdkInt() >= 17) {
                this.pageTitle.setTextAlignment(appearanceTitleViewTextAlign);
            }
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.pageTitle, appearanceTitleViewStyle);
            // The one-argument TextView.setTextSize interprets the value in scaled pixels (sp).
            this.pageTitle.setTextSize(appearanceTitleSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.pageTitle, (int) appearanceTitleColor, (java.lang.Integer) null, (java.lang.Integer) null);
        }
        // setGoneIfEmpty is applied once, on the initial pass, with its flag fixed to true,
        // because nothing later changes that argument.
        if ((dirtyFlags & 0x4L) != 0) {
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setGoneIfEmpty(this.pageTitle, true);
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): appearance
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
