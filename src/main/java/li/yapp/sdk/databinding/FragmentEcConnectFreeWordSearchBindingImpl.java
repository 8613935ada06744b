/*
 * Binds the free-word search screen's views to an appearance object and a search view model.
 * Setters and LiveData observers only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes those bits, reads the current values and rewrites only the groups of
 * views whose mask matches. Text typed into searchText flows back into the view model's searchText
 * LiveData through an inverse listener. Clicks and the keyboard editor action reach view model
 * methods through numbered callbacks, and each of these, like the inverse listener, does nothing
 * while no view model is set.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;

/**
 * Implementing both Listener interfaces lets the generated callback objects created in the
 * constructor hand every event back here with their source id, where the _internalCallback methods
 * dispatch it.
 */
public class FragmentEcConnectFreeWordSearchBindingImpl extends FragmentEcConnectFreeWordSearchBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener, li.yapp.sdk.generated.callback.OnEditorActionListener.Listener {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback gets its source id in the constructor: 1 for the root view, 2 for the editor
     * action on searchText, 3 for deleteIcon and 4 for cancel. The dispatch methods switch on that
     * id, which differs from the digit in the field name.
     */
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback5;
    public final android.widget.TextView.OnEditorActionListener mCallback3;
    /**
     * The inverse half of the two-way text binding, attached to searchText only on a full rebind.
     * On every text change it copies the EditText's current string into the view model's
     * searchText LiveData.
     */
    @NonNull
    public androidx.databinding.InverseBindingListener searchTextInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchText.getValue()
            //         is viewModel.searchText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchText);
            // localize variables for thread safety
            // viewModel.searchText != null
            boolean viewModelSearchTextJavaLangObjectNull = false;
            // viewModel
            li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.searchText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;



            // With no view model or no searchText LiveData, the typed text is dropped and nothing
            // is written back.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSearchText = viewModel.getSearchText();

                viewModelSearchTextJavaLangObjectNull = (viewModelSearchText) != (null);
                if (viewModelSearchTextJavaLangObjectNull) {




                    // Setting the value fires the observer held in slot 0, which sets bit 0x1 and
                    // schedules a rebind that writes this same string back into searchText.
                    viewModelSearchText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flags
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills a 9-slot array from the layout's binding tags.
     * No id map is passed, so only tagged views are collected.
     */
    public FragmentEcConnectFreeWordSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private FragmentEcConnectFreeWordSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for searchText and slot 1 for
        // deleteIconVisibility. Array slots are 0 root, 1 freeWordContainer, 2 searchIcon, 3
        // searchText, 4 deleteIcon, 5 cancel, 6 historyLabel, 7 historyTopDivider and 8
        // historyList.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[3]
            );
        // Clears the binding tags that mapBindings read, so the views' tags are free. setRootTag
        // then marks the root with this binding so it can be looked up from that view.
        this.cancel.setTag(null);
        this.deleteIcon.setTag(null);
        this.freeWordContainer.setTag(null);
        this.historyLabel.setTag(null);
        this.historyList.setTag(null);
        this.historyTopDivider.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchIcon.setTag(null);
        this.searchText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        mCallback4 = new li.yapp.sdk.generated.callback.OnClickListener(this, 3);
        mCallback5 = new li.yapp.sdk.generated.callback.OnClickListener(this, 4);
        mCallback3 = new li.yapp.sdk.generated.callback.OnEditorActionListener(this, 2);
        // Replaces the initial -1 with the full-rebind bit, so the first executeBindings attaches
        // the listeners and applies appearance, visibility and text together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 searchText value changed, 0x2 deleteIconVisibility value
                // changed, 0x4 appearance set, 0x8 viewModel set, 0x10 full rebind. Assigning 0x10
                // alone is enough because every mask tested in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, meaning executeBindings still owes the views an
            // update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for a variable id this layout does not declare. A value of the wrong type
        // fails at the cast with a ClassCastException.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance Appearance) {
        this.mAppearance = Appearance;
        synchronized(this) {
            // Bit 0x4 only selects the appearance blocks (mask 0x14). The view model reads and the
            // LiveData registrations are left alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 selects both view model blocks (masks 0x19 and 0x1a), so the observers move
            // onto the new view model's LiveData on the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is searchText and 1 is
        // deleteIconVisibility. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDeleteIconVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeleteIconVisibility(androidx.lifecycle.LiveData<java.lang.Integer> DeleteIconVisibility, int fieldId) {
        // A LiveData change arrives with fieldId BR._all. Bit 0x2 makes only the visibility block
        // (mask 0x1a) run again, and returning true tells the base class to schedule that rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchText(androidx.lifecycle.MutableLiveData<java.lang.String> SearchText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 reruns only the text read and write (mask 0x19), not the appearance
                    // or visibility work.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under one lock. A setter that runs while the views are
        // being written then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance appearance = mAppearance;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance.Background appearanceBackground = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance.History appearanceHistory = null;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance.Search appearanceSearch = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchText = null;
        int appearanceSearchCancelTextColor = 0;
        android.graphics.drawable.Drawable appearanceSearchBoxBackground = null;
        int appearanceHistoryDividerColor = 0;
        int appearanceHistoryDividerHeight = 0;
        float appearanceSearchSearchTextSize = 0;
        li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
        android.content.res.Resources resources = null;
        int appearanceBackgroundColor = 0;
        java.lang.String viewModelSearchTextGetValue = null;
        int appearanceSearchSearchIconColor = 0;
        int appearanceSearchDeleteIconColor = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDeleteIconVisibility = null;
        java.lang.Integer viewModelDeleteIconVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelDeleteIconVisibilityGetValue = 0;
        int appearanceHistoryLabelColor = 0;
        int appearanceSearchTextColor = 0;
        int appearanceSearchPlaceholderTextColor = 0;
        int appearanceSearchTextStyle = 0;
        int appearanceSearchPlaceholderTextStyle = 0;
        int appearanceSearchPlaceholderTextSize = 0;

        // Mask 0x14 means appearance set or full rebind. For example, calling only setAppearance
        // leaves flags 0x4: 0x4 & 0x14 is nonzero, so the appearance values are read and written,
        // while 0x4 & 0x1b is 0, so the view model is not read.
        if ((dirtyFlags & 0x14L) != 0) {

                // resources of the root view's context
                resources = getRoot().getContext().getResources();

                // A null appearance, or a null section inside it, leaves colors and sizes at 0 and
                // the box drawable null. The write block then applies those zero values and the
                // null background.
                if (appearance != null) {
                    // read appearance.background
                    appearanceBackground = appearance.getBackground();
                    // read appearance.history
                    appearanceHistory = appearance.getHistory();
                    // read appearance.search
                    appearanceSearch = appearance.getSearch();
                }

                if (appearanceBackground != null) {
                    // read appearance.background.color
                    appearanceBackgroundColor = appearanceBackground.getColor();
                }

                if (appearanceHistory != null) {
                    // read appearance.history.labelColor
                    appearanceHistoryLabelColor = appearanceHistory.getLabelColor();
                    // read appearance.history.dividerHeight
                    appearanceHistoryDividerHeight = appearanceHistory.getDividerHeight(resources);
                    // read appearance.history.dividerColor
                    appearanceHistoryDividerColor = appearanceHistory.getDividerColor();
                }

                // The text size read here is later applied with COMPLEX_UNIT_PX, so
                // getSearchTextSize must return pixels.
                if (appearanceSearch != null) {
                    // read appearance.search.searchTextColor
                    appearanceSearchTextColor = appearanceSearch.getSearchTextColor();
                    // read appearance.search.searchTextSize
                    appearanceSearchSearchTextSize = appearanceSearch.getSearchTextSize(resources);
                    // read appearance.search.placeholderTextColor
                    appearanceSearchPlaceholderTextColor = appearanceSearch.getPlaceholderTextColor();
                    // read appearance.search.searchTextStyle
                    appearanceSearchTextStyle = appearanceSearch.getSearchTextStyle();
                    // read appearance.search.boxBackground
                    appearanceSearchBoxBackground = appearanceSearch.getBoxBackground(resources);
                    // read appearance.search.cancelTextColor
                    appearanceSearchCancelTextColor = appearanceSearch.getCancelTextColor();
                    // read appearance.search.placeholderTextStyle
                    appearanceSearchPlaceholderTextStyle = appearanceSearch.getPlaceholderTextStyle();
                    // read appearance.search.placeholderTextSize
                    appearanceSearchPlaceholderTextSize = appearanceSearch.getPlaceholderTextSize();
                    // read appearance.search.searchIconColor
                    appearanceSearchSearchIconColor = appearanceSearch.getSearchIconColor();
                    // read appearance.search.deleteIconColor
                    appearanceSearchDeleteIconColor = appearanceSearch.getDeleteIconColor();
                }
            }
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {


                // Mask 0x19 means full rebind, view model set or searchText changed. If only
                // deleteIconVisibility fires, flags are 0x2: 0x2 & 0x19 is 0, so the text is not
                // read again, while 0x2 & 0x1a is nonzero, so visibility is.
                if ((dirtyFlags & 0x19L) != 0) {

                        // read viewModel.searchText
                        viewModelSearchText = (viewModel != null) ? viewModel.getSearchText() : null;

                        // Moves the slot 0 observer to the current LiveData, or drops it when
                        // there is none, so a replaced view model's old searchText no longer
                        // triggers rebinds.
                        updateLiveDataRegistration(0, viewModelSearchText);

                        // read viewModel.searchText.getValue()
                        viewModelSearchTextGetValue = (viewModelSearchText != null) ? viewModelSearchText.getValue() : null;
                }
                if ((dirtyFlags & 0x1aL) != 0) {



                            // read viewModel.deleteIconVisibility
                            viewModelDeleteIconVisibility = (viewModel != null) ? viewModel.getDeleteIconVisibility() : null;

                            // Slot 1 follows the same rule for deleteIconVisibility. safeUnbox
                            // then turns a null value into 0, which equals View.VISIBLE, so the
                            // delete icon shows when no view model or value exists.
                            updateLiveDataRegistration(1, viewModelDeleteIconVisibility);

                            // read viewModel.deleteIconVisibility.getValue()
                            viewModelDeleteIconVisibilityGetValue = (viewModelDeleteIconVisibility != null) ? viewModelDeleteIconVisibility.getValue() : null;
                            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.deleteIconVisibility.getValue())
                            androidxDatabindingViewDataBindingSafeUnboxViewModelDeleteIconVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDeleteIconVisibilityGetValue);


                }
            }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // These run only on a full rebind. The callbacks are fixed objects that read
            // mViewModel at event time, so replacing the view model needs no new listeners.
            this.cancel.setOnClickListener(mCallback5);
            this.deleteIcon.setOnClickListener(mCallback4);
            this.mboundView0.setOnClickListener(mCallback2);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setEditorActionListener(this.searchText, mCallback3);
            // The adapter receives a fixed cap of 40 for searchText.
            li.yapp.sdk.core.presentation.view.util.binding.TextViewBindingAdapterKt.setMaxGraphemeCluster(this.searchText, 40);
            // The three nulls register no before, during or after hooks. The inverse listener is
            // the only thing notified when the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchText, null, null, null, searchTextInverseListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.cancel, appearanceSearchCancelTextColor, null, null);
            li.yapp.sdk.view.binding.ImageViewBindingAdapterKt.setTint(this.deleteIcon, appearanceSearchDeleteIconColor);
            this.freeWordContainer.setBackground(appearanceSearchBoxBackground);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.historyLabel, appearanceHistoryLabelColor, null, null);
            // The history list dividers and the top divider share one color and one height, both
            // from appearance.history.
            li.yapp.sdk.view.binding.RecyclerViewBindingAdapterKt.setDivider(this.historyList, appearanceHistoryDividerColor, appearanceHistoryDividerHeight, null, null);
            this.historyTopDivider.setBackground(new android.graphics.drawable.ColorDrawable(appearanceHistoryDividerColor));
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setHeight(this.historyTopDivider, appearanceHistoryDividerHeight);
            // A new ColorDrawable is built on every appearance pass. Color 0 from a missing
            // background gives a transparent root.
            this.mboundView0.setBackground(new android.graphics.drawable.ColorDrawable(appearanceBackgroundColor));
            li.yapp.sdk.view.binding.ImageViewBindingAdapterKt.setTint(this.searchIcon, appearanceSearchSearchIconColor);
            this.searchText.setHintTextColor(appearanceSearchPlaceholderTextColor);
            // COMPLEX_UNIT_PX makes setTextSize use the appearance value as raw pixels, with no sp
            // scaling.
            this.searchText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, appearanceSearchSearchTextSize);
            li.yapp.sdk.view.binding.EditTextBindingAdapterKt.setTextStyleHint(this.searchText, appearanceSearchTextStyle, null, appearanceSearchPlaceholderTextSize, appearanceSearchPlaceholderTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.searchText, appearanceSearchTextColor, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The integer goes straight to setVisibility, so deleteIconVisibility must hold View
            // constants such as VISIBLE or GONE.
            this.deleteIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelDeleteIconVisibilityGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Pushes the LiveData string into the EditText on a full rebind, a view model change
            // or a searchText change.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchText, viewModelSearchTextGetValue);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // localize variables for thread safety
        // viewModel
        li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.onEditorAction
        boolean viewModelOnEditorActionCallbackArg1 = false;

        // sourceId is not checked because only one editor-action callback exists. callbackArg_1 is
        // the action id, and the view model's boolean says whether the event was consumed.
        // Returning false when no view model is set leaves the event to the default handling.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelOnEditorActionCallbackArg1 = viewModel.onEditorAction(callbackArg_1);
            return viewModelOnEditorActionCallbackArg1;
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids match those given in the constructor: 3 deleteIcon, 4 cancel, 1 root. Any other id
        // does nothing.
        switch(sourceId) {
            // A tap on the delete icon.
            case 3: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onTextDeleteClick();
                }
                break;
            }
            // A tap on the cancel text.
            case 4: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCancelClick();
                }
                break;
            }
            // A tap on the root view outside the child views that handle clicks.
            case 1: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onBackgroundClick();
                }
                break;
            }
        }
    }
}
