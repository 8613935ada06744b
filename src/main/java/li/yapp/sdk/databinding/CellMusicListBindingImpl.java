/*
 * Binds a YLMusicCell to a track row. It shows the index and title in the design's title color and
 * switches the playing and stop icons from the cell's playState LiveData. mDirtyFlags uses three
 * bits: 0x1 when the observed playState changes, 0x2 when setCell replaces the cell, and 0x4 for a
 * full rebind. Every pass with any bit set re-registers the LiveData, so a new cell moves the
 * observation to its own playState. A playState change alone updates only the icons, and a click
 * on the root calls onClick on the current cell.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.music.domain.model.YLMusicCell;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;

public class CellMusicListBindingImpl extends CellMusicListBinding implements OnClickListener.Listener {

    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public CellMusicListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No views are located by id. All five slots, the root at 0 included, come from tagged
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }
    private CellMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which is used for the playState
        // LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags on every bound view and the root.
        this.indexText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playingIcon.setTag(null);
        this.stopIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first pass, which registers playState and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes all three masks (0x7, 0x6 and 0x4), so a full rebind rewrites
                // every view.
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
        // Only cell is accepted; other ids return false. A value of the wrong type fails in the
        // cast.
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.music.domain.model.YLMusicCell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.music.domain.model.YLMusicCell Cell) {
        this.mCell = Cell;
        synchronized(this) {
            // ORing keeps a pending full-rebind or playState bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    public final boolean onChangeCellPlayState(int fieldId) {
        // A LiveData value change is reported with BR._all. Only then is 0x1 set and true
        // returned, which asks the base class for a rebind. Other ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                MutableLiveData cellPlayState = (MutableLiveData) object;
                return onChangeCellPlayState(fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a playState change during the write schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLMusicCell cell = mCell;
        java.lang.String cellIndexString = null;
        java.lang.String cellTitle = null;
        int cellDesignConfigTitleColor = 0;
        int cellPlayStatePlayViewVISIBLEViewINVISIBLE = 0;
        int cellPlayStateStopViewVISIBLEViewINVISIBLE = 0;

        // Any bit means the icons and the LiveData registration need refreshing.
        if ((dirtyFlags & 0x7L) != 0) {

            // Texts and color change only when the cell changes or on a full rebind, not on a
            // playState change alone.
            if ((dirtyFlags & 0x6L) != 0) {
                YLMusicCell.DesignConfig cellDesignConfig = null;

                // With a null cell or null designConfig, the color stays 0 and both strings stay
                // null.
                if (cell != null) {
                    // read cell.indexString
                    cellIndexString = cell.getIndexString();
                    // read cell.title
                    cellTitle = cell.getTitle();
                    // read cell.designConfig
                    cellDesignConfig = cell.getDesignConfig();
                }
                // read safeUnbox((cell.designConfig != null) ? (cell.designConfig.titleColor) : (0))
                cellDesignConfigTitleColor = ViewDataBinding.safeUnbox(Integer.valueOf(cellDesignConfig != null ? cellDesignConfig.getTitleColor() : 0));
            }

            // Reads playState outside the 0x6 block because the LiveData must be re-registered
            // even when only its value changed.
            LiveData cellPlayState = null;
            if (cell != null) {
                // read cell.playState
                cellPlayState = cell.getPlayState();
            }
            // Watches this LiveData in slot 0 and drops any earlier one. Passing null, when the
            // cell or its playState is null, leaves nothing observed. Updates arrive only while a
            // lifecycle owner is set on this binding.
            updateLiveDataRegistration(0, cellPlayState);

            YLMusicCell.PlayState cellPlayStateValue = null;
            if (cellPlayState != null) {
                // read cell.playState.getValue()
                cellPlayStateValue = (YLMusicCell.PlayState) cellPlayState.getValue();
            }
            // Example: Play shows playingIcon and hides stopIcon; Stop does the reverse. A null
            // cell, null LiveData, null value or any other state leaves both icons INVISIBLE.
            boolean cellPlayStatePlay = cellPlayStateValue == YLMusicCell.PlayState.Play;
            boolean cellPlayStateStop = cellPlayStateValue == YLMusicCell.PlayState.Stop;
            if((dirtyFlags & 0x7L) != 0) {
                if(cellPlayStatePlay) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(cellPlayStateStop) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (cell.playState == Play) ? (View.VISIBLE) : (View.INVISIBLE)
                cellPlayStatePlayViewVISIBLEViewINVISIBLE = ((cellPlayStatePlay) ? (View.VISIBLE) : (View.INVISIBLE));
                // read (cell.playState == Stop) ? (View.VISIBLE) : (View.INVISIBLE)
                cellPlayStateStopViewVISIBLEViewINVISIBLE = ((cellPlayStateStop) ? (View.VISIBLE) : (View.INVISIBLE));
        }

        // The same color is applied to both indexText and titleText.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.indexText, cellIndexString);
            TextViewBindingAdapterKt.setTextColor(this.indexText, cellDesignConfigTitleColor, null, null);
            TextViewBindingAdapter.setText(this.titleText, cellTitle);
            TextViewBindingAdapterKt.setTextColor(this.titleText, cellDesignConfigTitleColor, null, null);
        }
        // Attached only on a full rebind because the click reads mCell when it happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Runs on every pass, so a playState change alone updates just these two icons.
        if ((dirtyFlags & 0x7L) != 0) {

            this.playingIcon.setVisibility(cellPlayStatePlayViewVISIBLEViewINVISIBLE);
            this.stopIcon.setVisibility(cellPlayStateStopViewVISIBLEViewINVISIBLE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // cell
        li.yapp.sdk.features.music.domain.model.YLMusicCell cell = mCell;
        // cell != null
        boolean cellJavaLangObjectNull = false;



        // A click before any cell is set, or after it is set to null, does nothing. sourceId is
        // ignored because mCallback1 is the only callback.
        cellJavaLangObjectNull = (cell) != (null);
        if (cellJavaLangObjectNull) {




            cell.onClick();
        }
    }
    // dirty flags: 0x1 cell.playState, 0x2 cell, 0x4 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
