/*
 * Binds the news search screen to a YLPrSearchViewModel. The constructor maps eight views and
 * creates four callbacks with source ids 1 to 4, then invalidateAll sets 0x200. executeBindings
 * registers the view model's eight LiveData as local fields 0 to 7 and writes text, colours and
 * visibility from them. On a 0x200 pass it also attaches the listeners and the text watcher. The
 * callbacks route back through the _internalCallback methods to the current view model. The
 * watcher writes edits into searchText, and that LiveData's change brings the binding back through
 * field 0.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.generated.callback.OnEditorActionListener;
import li.yapp.sdk.generated.callback.OnFocusChangeListener;

/**
 * Binds the news search screen to its view model: the search text both ways, the search action
 * and the focus (which loads the history), the colours, the result count (shown once results are
 * loaded), the progress (shown while loading) and the cancel and count taps.
 */
public class ActivityPrSearchBindingImpl extends ActivityPrSearchBinding
        implements OnClickListener.Listener, OnEditorActionListener.Listener, OnFocusChangeListener.Listener {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The search bar is found by its id rather than a binding tag and lands in slot 7. Its tag
        // is not cleared in the constructor.
        sViewsWithIds.put(li.yapp.sdk.R.id.search_bar, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final TextView.OnEditorActionListener mCallback3;
    private final View.OnFocusChangeListener mCallback4;

    /**
     * Carries the edited text back into the view model, making the search text two-way.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            YLPrSearchViewModel viewModel = mViewModel;
            // The equality check stops a loop: setText in executeBindings fires afterTextChanged.
            // Writing the same value back would notify field 0 again. For example, the model holds
            // "abc" and the field shows "abc", so nothing is set.
            if (viewModel != null && !s.toString().equals(viewModel.getSearchText().getValue())) {
                viewModel.getSearchText().setValue(s.toString());
            }
        }
    };

    public ActivityPrSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 slots are the root plus seven child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityPrSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 8 matches the eight LiveData registered in executeBindings.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.cancelButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.resultCount.setTag(null);
        this.resultList.setTag(null);
        this.searchBarText.setTag(null);
        this.searchIcon.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 tell the cancel tap from the result-count tap in
        // _internalCallbackOnClick; ids 3 and 4 are not checked by their handlers.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnEditorActionListener(this, 3);
        mCallback4 = new OnFocusChangeListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 is the full-rebind bit; it lies inside the 0x3ff mask that executeBindings
            // tests.
            mDirtyFlags = 0x200L;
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
        if (BR.viewModel == variableId) {
            setViewModel((YLPrSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLPrSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x100 marks a new view model; any set bit makes the next pass re-register all
            // eight LiveData against it.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /** Local fields 0 to 7 are the view model's LiveData, in the order registered below. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (BR._all) of fields 0 to 7 are accepted, and the bit is 1 <<
        // id. For example, a change in field 2 (result count) sets 0x4.
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 8) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * Registers or replaces the LiveData in the slot and returns its current value, or null when
     * there is no LiveData.
     */
    private <T> T observe(int localFieldId, LiveData<T> liveData) {
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    private static int color(Integer value) {
        // A missing colour becomes 0, which as an ARGB int is fully transparent.
        return value != null ? value : 0;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLPrSearchViewModel viewModel = mViewModel;
        // 0x3ff covers all ten flags; with none set, the pass neither writes views nor refreshes
        // registrations.
        if ((dirtyFlags & 0x3ffL) == 0) {
            return;
        }
        String searchText = observe(0, viewModel != null ? viewModel.getSearchText() : null);
        YLPrSearchViewModel.State state = observe(1, viewModel != null ? viewModel.getState() : null);
        String resultCount = observe(2, viewModel != null ? viewModel.getResultCount() : null);
        Integer backgroundColor = observe(3, viewModel != null ? viewModel.getBackgroundColor() : null);
        Integer searchBarIconColor = observe(4, viewModel != null ? viewModel.getSearchBarIconColor() : null);
        Integer cancelButtonTextColor = observe(5, viewModel != null ? viewModel.getCancelButtonTextColor() : null);
        Integer resultCountTextColor = observe(6, viewModel != null ? viewModel.getResultCountTextColor() : null);
        // The cells are observed only so that a change to them triggers a pass; this binding
        // writes their value nowhere.
        observe(7, viewModel != null ? viewModel.getCells() : null);

        // Both history loading and result loading count as loading for the progress view.
        boolean loading = state == YLPrSearchViewModel.State.HistoryLoading || state == YLPrSearchViewModel.State.ResultLoading;
        TextViewBindingAdapter.setText(this.searchBarText, searchText);
        this.mboundView0.setBackgroundColor(color(backgroundColor));
        this.searchIcon.setColorFilter(color(searchBarIconColor));
        this.cancelButton.setTextColor(color(cancelButtonTextColor));
        TextViewBindingAdapter.setText(this.resultCount, resultCount);
        this.resultCount.setTextColor(color(resultCountTextColor));
        // The count shows only in ResultLoaded; a null state hides both the count and the
        // progress.
        this.resultCount.setVisibility(state == YLPrSearchViewModel.State.ResultLoaded ? View.VISIBLE : View.GONE);
        this.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The listeners look up mViewModel when an event fires, so swapping the view model needs
        // no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {
            this.cancelButton.setOnClickListener(mCallback1);
            this.resultCount.setOnClickListener(mCallback2);
            this.searchBarText.setOnEditorActionListener(mCallback3);
            this.searchBarText.setOnFocusChangeListener(mCallback4);
            this.searchBarText.addTextChangedListener(searchTextWatcher);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLPrSearchViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Any source id other than 1 goes to onResultCountClick; only 1 and 2 are wired to this
        // callback.
        if (sourceId == 1) {
            viewModel.onCancelClick();
        } else {
            viewModel.onResultCountClick();
        }
    }

    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId, TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        YLPrSearchViewModel viewModel = mViewModel;
        // With no view model this returns false, leaving the editor action unhandled.
        return viewModel != null && viewModel.onSearchAction(callbackArg_1, callbackArg_2);
    }

    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
        YLPrSearchViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // callbackArg_1 is whether the search field has gained focus.
            viewModel.onFocusChanged(callbackArg_1);
        }
    }

    // dirty flags: 0x1..0x80 the view model's LiveData (see onFieldChange), 0x100 viewModel,
    // 0x200 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
