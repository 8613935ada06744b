/*
 * Binds the notification dialog: the title and summary follow the view model's entry LiveData, and
 * taps on the content or close button go to the view model. Three dirty bits track what changed,
 * and executeBindings uses them to choose between rewriting only the texts and also attaching the
 * click listeners. Both listeners are created once in the constructor and look up the current view
 * model on each tap, so they need no rebinding when the model changes.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON;

/**
 * Binds the notification dialog to its view model: the entry's title and summary (observed), a
 * tap on the content opens it, the close button cancels.
 */
public class DialogNotificationBindingImpl extends DialogNotificationBinding implements OnClickListener.Listener {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only imageView is found by id, in slot 5; the other four views are found by their
        // binding tags.
        sViewsWithIds.put(R.id.imageView, 5);
    }

    /**
     * This callback is fixed, and its id 1 routes taps to onClickContent.
     */
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * Callback id 2 is routed to onClickCloseButton.
     */
    @NonNull
    private final View.OnClickListener mCallback2;

    public DialogNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: the root at 0 and five views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field, slot 0, for the entry LiveData; the slots are content 1,
        // title 2, summary 3, close button 4 and image 5.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.closeButton.setTag(null);
        this.content.setTag(null);
        this.summary.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 here must match the branches in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning only the full-rebind bit is enough, because 0x4 falls inside both masks in
            // executeBindings, so the texts and the listeners are all rebound.
            mDirtyFlags = 0x4L;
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
            setViewModel((YLNotificationDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLNotificationDialogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Marks only the view model bit, so the texts are rebound but the listeners, which
            // already read mViewModel at tap time, are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only the entry slot with a whole-value change (BR._all); anything else is
        // ignored and returns false.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a change during this pass sets
            // fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLNotificationDialogViewModel viewModel = mViewModel;
        // For example, after setViewModel the flags are 0x2; 0x2 & 0x7 is nonzero, so the texts
        // are rebound, while 0x2 & 0x4 is zero, so the listeners are skipped.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<YLNotifyNotificationJSON.Entry> entryLiveData = viewModel != null ? viewModel.getEntry() : null;
            // Re-registering on each pass moves observation to the current view model's entry;
            // with no view model, null is registered.
            updateLiveDataRegistration(0, entryLiveData);
            YLNotifyNotificationJSON.Entry entry = entryLiveData != null ? entryLiveData.getValue() : null;
            // A null entry, or no view model, writes null text to both the title and the summary.
            TextViewBindingAdapter.setText(this.title, entry != null ? entry.title : null);
            TextViewBindingAdapter.setText(this.summary, entry != null ? entry.summary : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.content.setOnClickListener(mCallback1);
            this.closeButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at tap time, so a tap before any view model is set, or after it is set to null,
        // does nothing.
        YLNotificationDialogViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Any id other than 1 is treated as the close button.
        if (sourceId == 1) {
            viewModel.onClickContent();
        } else {
            viewModel.onClickCloseButton();
        }
    }

    // dirty flags: 0x1 viewModel.entry, 0x2 viewModel, 0x4 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
