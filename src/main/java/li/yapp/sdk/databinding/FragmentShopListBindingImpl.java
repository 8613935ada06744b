/*
 * Keeps the shop list screen's root, search bar, search text field and cancel button in step with
 * a YLShopListViewModel. Both setViewModel and a change in any of the four observed LiveData
 * colours set bit 0x1 of mDirtyFlags, invalidateAll sets bit 0x2, and each of them then requests a
 * rebind. executeBindings takes and clears the flags under the lock, re-registers the four
 * LiveData in slots 0 to 3, and applies every colour that is not null. On bit 0x2 it also attaches
 * the cancel click listener, which looks up the view model only when clicked.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The list and its search bar take the colours of the view model; cancel goes to the view model. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentShopListBindingImpl extends FragmentShopListBinding {

    /**
     * The root view, at index 0 of the mapped views; it receives the view model's background
     * colour.
     */
    @NonNull
    private final View mboundView0;

    public FragmentShopListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 5 views, the root plus the four named children at indices 1 to 4;
        // no include or id tables are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable slots, one for each LiveData registered in
        // executeBindings under ids 0 to 3.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (View) bindings[0];
        // Clears each mapped view's tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        this.searchBar.setTag(null);
        this.searchBarText.setTag(null);
        this.cancelButton.setTag(null);
        this.list.setTag(null);

        setRootTag(root);
        // Sets flag 0x2, so the first pass both paints the colours and attaches the cancel
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, and a pending 0x1 is not lost, because the 0x3 test in
            // executeBindings accepts 0x2 on its own.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any
            // setViewModel or LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is handled, and false tells the caller this binding has no such
        // variable; an object of another type fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Sets bit 0x1 only, so the click listener from an earlier full pass stays; it reads
            // mViewModel at click time and so reaches the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field id maps to the same bit, so a change in any one colour repaints all
        // four; returning true accepts the change.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change that arrives during the
            // pass sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getBackgroundColor();
        // Registration runs on every pass, before the flag test, so a new model's LiveData replace
        // the old ones; a null model registers null and drops the old observer.
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.getSearchBarBackgroundColor();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = viewModel == null ? null : viewModel.getSearchBarTextColor();
        updateLiveDataRegistration(2, live2);
        androidx.lifecycle.LiveData<?> live3 = viewModel == null ? null : viewModel.getSearchBarHintColor();
        updateLiveDataRegistration(3, live3);
        // The 0x3 mask matches either bit. Flags of 0x1 after a colour change enter only this
        // block, while 0x2 from invalidateAll enters this block and the one below.
        if ((dirtyFlags & 0x3L) != 0) {
            Integer backgroundColor = (Integer) v(live0);
            Integer searchBarBackgroundColor = (Integer) v(live1);
            Integer searchBarTextColor = (Integer) v(live2);
            Integer searchBarHintColor = (Integer) v(live3);
            // A null value, from a missing model or a LiveData with no value yet, leaves the
            // view's current colour as it is.
            if (backgroundColor != null) mboundView0.setBackgroundColor(backgroundColor);
            if (searchBarBackgroundColor != null) this.searchBar.setBackgroundColor(searchBarBackgroundColor);
            if (searchBarTextColor != null) {
                // One text colour serves both the search text and the cancel button.
                this.searchBarText.setTextColor(searchBarTextColor);
                this.cancelButton.setTextColor(searchBarTextColor);
            }
            if (searchBarHintColor != null) this.searchBarText.setHintTextColor(searchBarHintColor);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // A new listener is made on each full pass.
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click while no model is set does nothing.
                    if (mViewModel != null) mViewModel.onCancelClick();
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Reads the LiveData's current value without observing it; a null LiveData gives null.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
