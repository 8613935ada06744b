/*
 * Applies a SearchTopAppearance to the views of a search screen and sends three click targets to a
 * YLEcConnectSearchViewModel. The constructor takes the views that mapBindings found, clears their
 * tags, creates three click callbacks with source ids 1 to 3, and marks every binding as dirty.
 * Each setter stores its value, sets a bit in mDirtyFlags under the lock and asks for a rebind.
 * executeBindings then takes and clears those bits, reads the appearance tree once, applies
 * colours, sizes, type faces and dividers, and attaches the listeners only on the first pass.
 * Clicks come back through _internalCallbackOnClick, which reads mViewModel at the moment of the
 * click.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

/**
 * Implementing the callback Listener lets each OnClickListener created in the constructor call
 * _internalCallbackOnClick with its own source id, so one method handles all three click targets.
 */
public class FragmentEcConnectSearchTopBindingImpl extends FragmentEcConnectSearchTopBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    /**
     * Maps the layout ids of views that carry no binding expression to their slot in the bindings
     * array; only the fragment container is listed here.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 8 must agree with bindings[8], which the private constructor casts to
        // FragmentContainerView.
        sViewsWithIds.put(R.id.fragment_container, 8);
    }
    /**
     * The root ConstraintLayout sits in slot 0 and is held here because the superclass constructor
     * call does not receive it.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    /**
     * The three listeners are created once in the constructor and reused; executeBindings attaches
     * them only when the initial-binding bit 0x4 is set.
     */
    public final android.view.View.OnClickListener searchClickListener;
    public final android.view.View.OnClickListener clearClickListener;
    public final android.view.View.OnClickListener toolbarClickListener;

    public FragmentEcConnectSearchTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 9 slots, 0 to 8, one for each bound or id-mapped view; mapBindings fills
        // it by walking root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private FragmentEcConnectSearchTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags that mapBindings used to locate each view leaves the views without
        // leftover binding tags.
        this.allClear.setTag(null);
        this.background.setTag(null);
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.search.setTag(null);
        this.searchList.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarBorder.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // listeners
        searchClickListener = new li.yapp.sdk.generated.callback.OnClickListener(this, 3);
        clearClickListener = new li.yapp.sdk.generated.callback.OnClickListener(this, 2);
        toolbarClickListener = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        // Sets the initial-binding bit, so the first executeBindings applies both the appearance
        // values and the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 alone is enough because executeBindings tests appearance with mask
            // 0x5: 0x4 & 0x5 = 4 is non-zero, so the appearance is reapplied, and 0x4 & 0x4 also
            // attaches the listeners.
            mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls can be folded into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the viewModel bit 0x2, even though
            // executeBindings applies nothing for that bit alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a variable id this layout does not use; a value of the wrong type for a
     * known id makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance Appearance) {
        // The field is written before the lock, but the bit is set under it, so a concurrent
        // executeBindings either sees the bit and the value or runs again later.
        this.mAppearance = Appearance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel ViewModel) {
        // Setting the view model raises bit 0x2, but no view reads it during binding; each click
        // reads mViewModel directly, so a new model takes effect without a rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing the flags inside one lock means a setter called during binding sets
        // a fresh bit and schedules another pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance appearance = mAppearance;
        // These defaults remain when appearance or one of its parts is null: for example, a null
        // appearance yields ColorDrawable(0) backgrounds, zero text sizes and null button
        // backgrounds.
        int appearanceTitleTextStyle = 0;
        android.graphics.drawable.Drawable appearanceAllClearBackground = null;
        int appearanceBackgroundColor = 0;
        android.graphics.drawable.Drawable appearanceSearchBackground = null;
        int appearanceTitleBorderColor = 0;
        float appearanceSearchTextSize = 0;
        int appearanceSearchTextStyle = 0;
        int appearanceListDividerColor = 0;
        float appearanceTitleTextSize = 0;
        int appearanceAllClearTextStyle = 0;
        int appearanceListDividerHeight = 0;
        int appearanceTitleBorderWidth = 0;
        int appearanceTitleTextColor = 0;
        int appearanceSearchTextColor = 0;
        int appearanceAllClearTextColor = 0;
        float appearanceAllClearTextSize = 0;
        // 0x5 combines the appearance bit 0x1 with the initial-binding bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {

                li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance.Title appearanceTitle = null;
                li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTextButtonAppearance appearanceAllClear = null;
                li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance.Background appearanceBackground = null;
                li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance.List appearanceList = null;
                li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTextButtonAppearance appearanceSearch = null;

                if (appearance != null) {
                    // read appearance.title
                    appearanceTitle = appearance.getTitle();
                    // read appearance.allClear
                    appearanceAllClear = appearance.getAllClear();
                    // read appearance.background
                    appearanceBackground = appearance.getBackground();
                    // read appearance.list
                    appearanceList = appearance.getList();
                    // read appearance.search
                    appearanceSearch = appearance.getSearch();
            }
                // Each sub-object is checked separately, so a missing title, allClear, background,
                // list or search leaves only its own values at the defaults.
                if (appearanceTitle != null) {
                    // read appearance.title.textStyle
                    appearanceTitleTextStyle = appearanceTitle.getTextStyle();
                    // read appearance.title.borderWidth
                    appearanceTitleBorderWidth = appearanceTitle.getBorderWidth(getRoot().getContext().getResources());
                    // read appearance.title.borderColor
                    appearanceTitleBorderColor = appearanceTitle.getBorderColor();
                    // read appearance.title.textSize
                    appearanceTitleTextSize = appearanceTitle.getTextSize(getRoot().getContext().getResources());
                    // read appearance.title.textColor
                    appearanceTitleTextColor = appearanceTitle.getTextColor();
                }
                if (appearanceAllClear != null) {
                    // read appearance.allClear.background
                    appearanceAllClearBackground = appearanceAllClear.getBackground(getRoot().getContext().getResources());
                    // read appearance.allClear.textColor
                    appearanceAllClearTextColor = appearanceAllClear.getTextColor();
                    // read appearance.allClear.textStyle
                    appearanceAllClearTextStyle = appearanceAllClear.getTextStyle();
                    // read appearance.allClear.textSize
                    appearanceAllClearTextSize = appearanceAllClear.getTextSize(getRoot().getContext().getResources());
                }
                if (appearanceBackground != null) {
                    // read appearance.background.color
                    appearanceBackgroundColor = appearanceBackground.getColor();
                }
                if (appearanceList != null) {
                    // read appearance.list.dividerHeight
                    appearanceListDividerHeight = appearanceList.getDividerHeight(getRoot().getContext().getResources());
                    // read appearance.list.dividerColor
                    appearanceListDividerColor = appearanceList.getDividerColor();
                }
                if (appearanceSearch != null) {
                    // read appearance.search.textColor
                    appearanceSearchTextColor = appearanceSearch.getTextColor();
                    // read appearance.search.background
                    appearanceSearchBackground = appearanceSearch.getBackground(getRoot().getContext().getResources());
                    // read appearance.search.textSize
                    appearanceSearchTextSize = appearanceSearch.getTextSize(getRoot().getContext().getResources());
                    // read appearance.search.textStyle
                    appearanceSearchTextStyle = appearanceSearch.getTextStyle();
                }
        }
        // Uses the same mask as the read block, so the views get exactly the values that were just
        // computed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.allClear.setBackground(appearanceAllClearBackground);
            // TypedValue.COMPLEX_UNIT_PX makes the value count as raw pixels, so getTextSize must
            // already return pixels.
            this.allClear.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) appearanceAllClearTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.allClear, appearanceAllClearTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.allClear, (int) appearanceAllClearTextColor, (java.lang.Integer) null, (java.lang.Integer) null);
            // The same background colour fills both the background view and the search list.
            this.background.setBackground(new android.graphics.drawable.ColorDrawable((int) appearanceBackgroundColor));
            this.search.setBackground(appearanceSearchBackground);
            this.search.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) appearanceSearchTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.search, appearanceSearchTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.search, (int) appearanceSearchTextColor, (java.lang.Integer) null, (java.lang.Integer) null);
            this.searchList.setBackground(new android.graphics.drawable.ColorDrawable((int) appearanceBackgroundColor));
            // The divider takes the list colour and height, with null and false for its remaining
            // arguments.
            li.yapp.sdk.view.binding.RecyclerViewBindingAdapterKt.setDivider(this.searchList, appearanceListDividerColor, appearanceListDividerHeight, (java.lang.Integer) null, (boolean) false);
            this.toolbarBorder.setBackground(new android.graphics.drawable.ColorDrawable(appearanceTitleBorderColor));
            // The title border width sets the height of toolbarBorder, and the border colour fills
            // it.
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setHeight(this.toolbarBorder, appearanceTitleBorderWidth);
            this.toolbarTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) appearanceTitleTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.toolbarTitle, appearanceTitleTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.toolbarTitle, (int) appearanceTitleTextColor, (java.lang.Integer) null, (java.lang.Integer) null);
        }
        // Listeners are attached only on the initial pass, because the listener objects never
        // change afterwards.
        if ((dirtyFlags & 0x4L) != 0) {
            this.allClear.setOnClickListener(clearClickListener);
            this.search.setOnClickListener(searchClickListener);
            this.toolbar.setOnClickListener(toolbarClickListener);
        }
    }

    // Source ids: 1 = toolbar, 2 = all clear button, 3 = search button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Each case copies mViewModel into a local first, so the null check and the call use the
        // same reference; with no view model set, the click is ignored.
        switch (sourceId) {
            case 3: {
                // localize variables for thread safety
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSearchClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClearClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSoftwareKeyboardCloseRequest();
                }
                break;
            }
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites this with 0x4
     * before any binding runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appearance
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
