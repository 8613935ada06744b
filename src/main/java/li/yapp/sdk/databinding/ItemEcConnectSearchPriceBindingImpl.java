/*
 * Binds the price-range search item: a section title, min and max price input fields with their
 * labels and backgrounds, and a range separator. All of these are styled from a SearchPriceInfo,
 * and the input text is held in two MutableLiveData fields of a SearchPriceItem. Text flows both
 * ways: executeBindings copies the LiveData values into the fields, and the two inverse listeners
 * copy typed text back into the LiveData. Observed LiveData changes arrive through onFieldChange,
 * which sets dirty bits that the next executeBindings reads. Focus changes on both fields and
 * editor actions on the max field are forwarded to the SearchPriceItem through three callback
 * objects that report back to this instance.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;

public class ItemEcConnectSearchPriceBindingImpl extends ItemEcConnectSearchPriceBinding implements li.yapp.sdk.generated.callback.OnEditorActionListener.Listener, li.yapp.sdk.generated.callback.OnFocusChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    @Nullable
    public final android.widget.TextView.OnEditorActionListener mCallback4;
    /**
     * mCallback4 is the max field's editor-action listener with source id 2. mCallback5 is the max
     * field's focus listener with source id 3.
     */
    @Nullable
    public final android.view.View.OnFocusChangeListener mCallback5;
    /**
     * mCallback3 is the min field's focus listener with source id 1. Both focus listeners report
     * to _internalCallbackOnFocusChange, which tells them apart by that id.
     */
    @Nullable
    public final android.view.View.OnFocusChangeListener mCallback3;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener maxPriceInverseListener = new androidx.databinding.InverseBindingListener() {
        // Runs from the max field's text watcher after each edit. It reads the field's current
        // text as a String and stores it into priceItem.maxPrice.
        @Override
        public void onChange() {
            // Inverse of priceItem.maxPrice.getValue()
            //         is priceItem.maxPrice.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(maxPrice);
            // priceItem.maxPrice
            androidx.lifecycle.MutableLiveData<java.lang.String> priceItemMaxPrice = null;
            // priceItem != null
            boolean priceItemJavaLangObjectNull = false;
            // priceItem
            li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;



            priceItemJavaLangObjectNull = (priceItem) != (null);
            if (priceItemJavaLangObjectNull) {



                priceItemMaxPrice = priceItem.getMaxPrice();

                // If priceItem or its maxPrice LiveData is null, the typed text is not stored
                // anywhere.
                if(priceItemMaxPrice != null) {

                    // The LiveData change comes back through onFieldChange as local field 1 and
                    // marks 0x2, so the next pass writes the same text back into the max field.
                    priceItemMaxPrice.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    public androidx.databinding.InverseBindingListener minPriceInverseListener = new androidx.databinding.InverseBindingListener() {
        // Works like the max listener but for the min field and priceItem.minPrice, which is
        // tracked as local field 0 and bit 0x1.
        @Override
        public void onChange() {
            // Inverse of priceItem.minPrice.getValue()
            //         is priceItem.minPrice.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(minPrice);
            // priceItem != null
            boolean priceItemJavaLangObjectNull = false;
            // priceItem
            li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;
            // priceItem.minPrice != null
            boolean priceItemMinPriceJavaLangObjectNull = false;
            // priceItem.minPrice
            androidx.lifecycle.MutableLiveData<java.lang.String> priceItemMinPrice = null;



            priceItemJavaLangObjectNull = (priceItem) != (null);
            if (priceItemJavaLangObjectNull) {




                priceItemMinPrice = priceItem.getMinPrice();

                priceItemMinPriceJavaLangObjectNull = (priceItemMinPrice) != (null);
                if (priceItemMinPriceJavaLangObjectNull) {




                    priceItemMinPrice.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ItemEcConnectSearchPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine view slots are mapped. Slot 0 is priceContainer, and the others follow the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemEcConnectSearchPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed local fields: 0 for priceItem.minPrice and 1 for
        // priceItem.maxPrice. These match the updateLiveDataRegistration calls and the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.maxPrice.setTag(null);
        this.maxPriceBackground.setTag(null);
        this.maxPriceLabel.setTag(null);
        this.minPrice.setTag(null);
        this.minPriceBackground.setTag(null);
        this.minPriceLabel.setTag(null);
        this.priceContainer.setTag(null);
        this.range.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new li.yapp.sdk.generated.callback.OnEditorActionListener(this, 2);
        // The second argument is the source id handed back to the callback methods: 2 for the
        // editor listener, and 3 and 1 for the focus listeners. The switch in
        // _internalCallbackOnFocusChange relies on 1 and 3.
        mCallback5 = new li.yapp.sdk.generated.callback.OnFocusChangeListener(this, 3);
        mCallback3 = new li.yapp.sdk.generated.callback.OnFocusChangeListener(this, 1);
        // Sets only 0x10, the one bit that attaches the listeners and text watchers, so they are
        // wired on the first pass after the callbacks above exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.priceInfo == variableId) {
            setPriceInfo((li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo) variable);
        }
        else if (BR.priceItem == variableId) {
            setPriceItem((li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPriceInfo(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo PriceInfo) {
        this.mPriceInfo = PriceInfo;
        synchronized(this) {
            // Bit 0x4 is only in the 0x14 mask, so a new priceInfo restyles the views but does not
            // reread the price text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.priceInfo);
        super.requestRebind();
    }
    public void setPriceItem(@Nullable li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem PriceItem) {
        this.mPriceItem = PriceItem;
        synchronized(this) {
            // Bit 0x8 is in both the 0x19 and 0x1a masks, so a new priceItem rereads both LiveData
            // fields and moves the observation registrations to them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.priceItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration. Returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePriceItemMinPrice(fieldId);
            case 1 :
                return onChangePriceItemMaxPrice(fieldId);
        }
        return false;
    }
    public final boolean onChangePriceItemMinPrice(int fieldId) {
        // Only a whole-object change (BR._all) marks the min text dirty; any other field id is
        // reported as not handled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePriceItemMaxPrice(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are taken and cleared under the lock, so bits set by setters or LiveData
        // changes during this pass survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceItemMinPriceGetValue = null;
        int priceInfoRangeColor = 0;
        li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;
        int priceInfoPriceTextColor = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> priceItemMinPrice = null;
        int priceInfoSectionStyle = 0;
        li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo priceInfo = mPriceInfo;
        float priceInfoSectionSize = 0;
        android.graphics.drawable.Drawable priceInfoPriceBackground = null;
        java.lang.String priceItemMaxPriceGetValue = null;
        int priceInfoPriceTextStyle = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> priceItemMaxPrice = null;
        java.lang.String priceInfoSectionName = null;
        float priceInfoPriceTextSize = 0;
        int priceInfoSectionColor = 0;
        android.content.res.Resources priceInfoGetPriceItemMinPrice = null;

        // 0x1b groups the two LiveData bits, the priceItem bit and the full bit, so a change to
        // priceInfo alone (0x4) skips this block.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 means the min text changed, priceItem was replaced, or this is a full pass.
            // Example: a min LiveData change gives dirtyFlags 0x1, and 0x1 & 0x19 = 0x1 while 0x1
            // & 0x1a = 0, so only the min field is reread and rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                        if (priceItem != null) {
                            // read priceItem.minPrice
                            priceItemMinPrice = priceItem.getMinPrice();
                        }
                        // Registration runs even when priceItemMinPrice is null. This keeps the
                        // watch on whatever LiveData the current priceItem holds, so a later
                        // setValue on it comes back as local field 0.
                        updateLiveDataRegistration(0, priceItemMinPrice);


                        if (priceItemMinPrice != null) {
                            // read priceItem.minPrice.getValue()
                            priceItemMinPriceGetValue = priceItemMinPrice.getValue();
                        }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                        if (priceItem != null) {
                            // read priceItem.maxPrice
                            priceItemMaxPrice = priceItem.getMaxPrice();
                        }
                        updateLiveDataRegistration(1, priceItemMaxPrice);


                        if (priceItemMaxPrice != null) {
                            // read priceItem.maxPrice.getValue()
                            priceItemMaxPriceGetValue = priceItemMaxPrice.getValue();
                        }
            }
        }
        // 0x14 means priceInfo was replaced or this is a full pass. The Resources from the root
        // view's context are passed to the size and background getters.
        if ((dirtyFlags & 0x14L) != 0) {

                // read resources
                priceInfoGetPriceItemMinPrice = getRoot().getContext().getResources();
                // With a null priceInfo, colors, styles and sizes stay 0 and the background and
                // section name stay null, and these values are still applied below.
                if (priceInfo != null) {
                    // read priceInfo.sectionColor
                    priceInfoSectionColor = priceInfo.getSectionColor();
                    // read priceInfo.sectionName
                    priceInfoSectionName = priceInfo.getSectionName();
                    // read priceInfo.priceTextColor
                    priceInfoPriceTextColor = priceInfo.getPriceTextColor();
                    // read priceInfo.rangeColor
                    priceInfoRangeColor = priceInfo.getRangeColor();
                    // read priceInfo.priceTextStyle
                    priceInfoPriceTextStyle = priceInfo.getPriceTextStyle();
                    // read priceInfo.sectionStyle
                    priceInfoSectionStyle = priceInfo.getSectionStyle();
                    // read priceInfo.getPriceBackground(resources)
                    priceInfoPriceBackground = priceInfo.getPriceBackground(priceInfoGetPriceItemMinPrice);
                    // read priceInfo.getSectionSize(resources)
                    priceInfoSectionSize = priceInfo.getSectionSize(priceInfoGetPriceItemMinPrice);
                    // read priceInfo.getPriceTextSize(resources)
                    priceInfoPriceTextSize = priceInfo.getPriceTextSize(priceInfoGetPriceItemMinPrice);
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.maxPrice, priceItemMaxPriceGetValue);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Sizes are applied with COMPLEX_UNIT_PX, so the getter results are used as pixel
            // counts.
            this.maxPrice.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoPriceTextSize);
            li.yapp.sdk.view.binding.EditTextBindingAdapterKt.setTextStyleHint(this.maxPrice, priceInfoPriceTextStyle, null, null, null);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.maxPrice, priceInfoPriceTextColor, null, null);
            this.maxPriceBackground.setBackground(priceInfoPriceBackground);
            this.maxPriceLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoPriceTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.maxPriceLabel, priceInfoPriceTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.maxPriceLabel, priceInfoPriceTextColor, null, null);
            this.minPrice.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoPriceTextSize);
            li.yapp.sdk.view.binding.EditTextBindingAdapterKt.setTextStyleHint(this.minPrice, priceInfoPriceTextStyle, null, null, null);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.minPrice, priceInfoPriceTextColor, null, null);
            this.minPriceBackground.setBackground(priceInfoPriceBackground);
            this.minPriceLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoPriceTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.minPriceLabel, priceInfoPriceTextStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.minPriceLabel, priceInfoPriceTextColor, null, null);
            this.range.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoPriceTextSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.range, priceInfoPriceTextStyle);
            // The range separator takes rangeColor, while the price fields and their labels take
            // priceTextColor.
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.range, priceInfoRangeColor, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, priceInfoSectionName);
            this.title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) priceInfoSectionSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.title, priceInfoSectionStyle);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.title, priceInfoSectionColor, null, null);
        }
        // 0x10 is set only by invalidateAll, so listeners and text watchers are attached on a full
        // pass, not on every variable change.
        if ((dirtyFlags & 0x10L) != 0) {

            li.yapp.sdk.view.binding.YLBindingAdapterKt.setEditorActionListener(this.maxPrice, mCallback4);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setFocusChanedListener(this.maxPrice, mCallback5);
            // The last argument is the inverse listener, which runs after each text change. The
            // three null slots leave the before-, on- and after-change callbacks unset.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.maxPrice, null, null, null, maxPriceInverseListener);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setFocusChanedListener(this.minPrice, mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.minPrice, null, null, null, minPriceInverseListener);
        }
        // Example: after setPriceItem, dirtyFlags is 0x8. Both 0x8 & 0x19 and 0x8 & 0x1a are
        // nonzero, so both fields get their text, while 0x8 & 0x14 is 0, so styling is left alone.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minPrice, priceItemMinPriceGetValue);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , android.widget.TextView callbackArg_0, int callbackArg_1, android.view.KeyEvent callbackArg_2) {
        // priceItem.onMaxPriceEditorAction(callbackArg_0, callbackArg_1)
        boolean priceItemOnMaxPriceEditorActionCallbackArg_0CallbackArg_1 = false;
        // priceItem
        li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;
        // priceItem != null
        boolean priceItemJavaLangObjectNull = false;



        // sourceId is not checked because only the max field has an editor-action callback. When
        // priceItem is null, false is returned, so the action is not reported as handled.
        priceItemJavaLangObjectNull = (priceItem) != (null);
        if (priceItemJavaLangObjectNull) {


            priceItemOnMaxPriceEditorActionCallbackArg_0CallbackArg_1 = priceItem.onMaxPriceEditorAction(callbackArg_0, callbackArg_1);
        }
        return priceItemOnMaxPriceEditorActionCallbackArg_0CallbackArg_1;
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // Source ids come from the constructor: 1 is the min field and 3 is the max field.
        // callbackArg_1 tells whether the field now has focus.
        switch(sourceId) {
            case 1: {
                    // priceItem
                    li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;
                    // priceItem != null
                    boolean priceItemJavaLangObjectNull = false;



                    priceItemJavaLangObjectNull = (priceItem) != (null);
                    if (priceItemJavaLangObjectNull) {


                        priceItem.onMinPriceFocusChange(callbackArg_1);
                    }
                    break;
                }
            case 3: {
                    // priceItem != null
                    boolean priceItemJavaLangObjectNull = false;
                    // priceItem
                    li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem priceItem = mPriceItem;


                    priceItemJavaLangObjectNull = (priceItem) != (null);
                    if (priceItemJavaLangObjectNull) {


                        priceItem.onMaxPriceFocusChange(callbackArg_1);
                    }
                    break;
                }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): priceItem.minPrice
        flag 1 (0x2L): priceItem.maxPrice
        flag 2 (0x4L): priceInfo
        flag 3 (0x8L): priceItem
        flag 4 (0x10L): null
    flag mapping end*/
}
