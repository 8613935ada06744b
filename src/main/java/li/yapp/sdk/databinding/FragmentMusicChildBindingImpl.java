/*
 * Binds the music child screen's layout to a YLMusicChildViewModel. It looks up the layout's views
 * once, then copies LiveData values into them: album and track text, image urls, time texts, play
 * state and a set of design colors. It also routes eight click listeners back to view-model
 * methods. Every change is tracked in the one bit mask mDirtyFlags: bits 0x1 to 0x80 mark the
 * eight observed LiveData, 0x100 a new view model and 0x200 a full invalidation. setViewModel,
 * invalidateAll and the onXxxChanged handlers only set bits; executeBindings later takes and
 * clears the mask under the object lock and rewrites just the views whose bits are set.
 */
package li.yapp.sdk.databinding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.music.domain.model.YLMusicCell;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicChildViewModel;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class FragmentMusicChildBindingImpl extends FragmentMusicChildBinding implements OnClickListener.Listener {

    /**
     * Views that have an id but no binding expression, mapped to their slots 27 to 32 in the
     * 33-slot array that mapBindings fills; slots 0 to 26 hold the remaining views, and all 33 are
     * handed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(li.yapp.sdk.R.id.player_bar_seek_bar, 27);
        sViewsWithIds.put(li.yapp.sdk.R.id.player_bar_music_title_container, 28);
        sViewsWithIds.put(li.yapp.sdk.R.id.player_bar_control_container, 29);
        sViewsWithIds.put(li.yapp.sdk.R.id.player_bar_button_image, 30);
        sViewsWithIds.put(li.yapp.sdk.R.id.player_container, 31);
        sViewsWithIds.put(li.yapp.sdk.R.id.player_seek_bar, 32);
    }
    // click listeners, each numbered by the callback id it reports
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback7;
    public final View.OnClickListener mCallback8;

    /**
     * Public entry point: mapBindings collects the 33 views under root into one array, with no
     * included layouts (the null argument), and the private constructor then unpacks that array.
     */
    public FragmentMusicChildBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
    }
    /**
     * Casts each array slot to its view type and passes the views in the order the superclass
     * constructor expects; a layout view of a different type at a slot would fail here with
     * ClassCastException.
     */
    private FragmentMusicChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local field ids, matching ids 0 to 7 handled by
        // onFieldChange and registered by updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView) bindings[16]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView) bindings[15]
            , (li.yapp.sdk.features.music.presentation.view.customview.YLMediaPlayerMotionLayout) bindings[0]
            , (li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (li.yapp.sdk.features.music.presentation.view.customview.YLMultiMarqueeTextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.ImageView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.SeekBar) bindings[32]
            , (android.widget.ImageView) bindings[26]
            );
        // Clears the tags on the bound views, since mapBindings has already used them to locate
        // each view and they are not needed again.
        this.albumArtistNameText.setTag(null);
        this.albumImage.setTag(null);
        this.albumImageBlur.setTag(null);
        this.albumImageContainer.setTag(null);
        this.albumImageOverlay.setTag(null);
        this.albumTitleText.setTag(null);
        this.motionLayout.setTag(null);
        this.musicArtistNameText.setTag(null);
        this.musicImage.setTag(null);
        this.musicList.setTag(null);
        this.musicListBackground.setTag(null);
        this.musicTitleText.setTag(null);
        this.playerBackground.setTag(null);
        this.playerBarBorder.setTag(null);
        this.playerBarButton.setTag(null);
        this.playerBarMusicImage.setTag(null);
        this.playerBarMusicTitleIndex.setTag(null);
        this.playerBarMusicTitleText.setTag(null);
        this.playerBarPlayButton.setTag(null);
        this.playerBarPrevButton.setTag(null);
        this.playerBarSkipButton.setTag(null);
        this.playerBarTapContainer.setTag(null);
        this.playerPlayButton.setTag(null);
        this.playerPlayTimeText.setTag(null);
        this.playerPrevButton.setTag(null);
        this.playerRemainTimeText.setTag(null);
        this.playerSkipButton.setTag(null);
        // Marks the root view as belonging to this binding so the binding can be found from the
        // view later.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        mCallback7 = new OnClickListener(this, 7);
        mCallback5 = new OnClickListener(this, 5);
        mCallback8 = new OnClickListener(this, 8);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Starts with only 0x200 set, so the first executeBindings pass runs every section,
        // including the listener section that no other bit triggers.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x200 rather than OR-ing it in. Every section mask in executeBindings
     * includes 0x200, so the next pass rereads all data, rewrites all views and reattaches the
     * listeners, and the earlier bits need not be kept.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Reports whether any dirty bit is still waiting for executeBindings; reads under the same
     * lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the BR.viewModel id, passing the value to setViewModel; any other id returns
     * false and changes nothing. A value of the wrong type for that id throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((YLMusicChildViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting 0x100, so the pass that follows reads the new one.
     * Every section mask includes 0x100, so a swap rereads all eight LiveData and re-registers
     * their observers; only the 0x200 listener section is skipped. null is accepted: the next pass
     * then drops the registrations, writes null texts and 0 colors, and shows the play icons.
     */
    @Override
    public void setViewModel(YLMusicChildViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells property-change observers of this binding that the viewModel property changed,
        // before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called with the local id under which updateLiveDataRegistration observes a LiveData. Id n is
     * routed to the handler that sets bit 1 << n; for example, id 5 for designConfig sets 0x20. An
     * id outside 0 to 7 returns false and leaves the mask unchanged.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAlbumImageUrlChanged(fieldId);
            case 1 :
                return onRestTimeTextChanged(fieldId);
            case 2 :
                return onPlayStateChanged(fieldId);
            case 3 :
                return onCurrentCellChanged(fieldId);
            case 4 :
                return onCurrentTimeTextChanged(fieldId);
            case 5 :
                return onDesignConfigChanged(fieldId);
            case 6 :
                return onArtistNameTextChanged(fieldId);
            case 7 :
                return onAlbumNameTextChanged(fieldId);
        }
        return false;
    }
    /**
     * Each handler below marks its bit and returns true only when fieldId is BR._all; any other
     * fieldId returns false and leaves the mask untouched. Bit 0x1 reloads both album image views.
     */
    public final boolean onAlbumImageUrlChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the remaining-time text.
     */
    public final boolean onRestTimeTextChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 comes from the play-state LiveData of the current cell. It reruns the 0x30c section,
     * so only the two play button icons change, not the track title, index or image.
     */
    public final boolean onPlayStateChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 also reruns the 0x30c section, and in addition the nested 0x308 step that rereads
     * the cell's index, image url and title.
     */
    public final boolean onCurrentCellChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes the elapsed-time text.
     */
    public final boolean onCurrentTimeTextChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 rereads the whole design config and reapplies all twelve colors, even if only one
     * of them changed.
     */
    public final boolean onDesignConfigChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 updates both artist name texts, which share this one LiveData.
     */
    public final boolean onArtistNameTextChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 updates only the album title text.
     */
    public final boolean onAlbumNameTextChanged(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the mask and clears it under the lock, so a change that arrives while views are being
     * written sets a fresh bit for a later pass instead of being lost. Work then runs in two
     * phases. The first reads LiveData values into locals and refreshes observer registrations;
     * the second writes them to views. Each section is tested with the same mask in both phases:
     * its own bits plus 0x100 and 0x200.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAlbumImageUrlLiveDataGetValue = null;
        java.lang.String viewModelRestTimeTextLiveDataGetValue = null;
        java.lang.String viewModelIndexString = null;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelCurrentTimeTextLiveDataGetValue = null;
        java.lang.String viewModelArtistNameTextLiveDataGetValue = null;
        java.lang.String viewModelAlbumNameLiveDataGetValue = null;
        int playerPlayTimeTextColor = 0;
        int playerMusicTitleTextColor = 0;
        int playerArtistNameTextColor = 0;
        int playerRemainTimeTextColor = 0;
        int listTitleTextColor = 0;
        int listBackgroundColor = 0;
        int playerBarBackGroundColor = 0;
        int listContainerBackgroundColor = 0;
        int listArtistTextColor = 0;
        int listBorderColor = 0;
        int playerBarMusicTitleTextColor = 0;
        int albumImageOverlayColor = 0;
        LiveData<String> viewModelAlbumImageUrl = null;
        LiveData<String> viewModelRestTimeText = null;
        LiveData<YLMusicCell> viewModelCurrentCell = null;
        LiveData<String> viewModelCurrentTimeText = null;
        LiveData<YLMusicViewModel.DesignConfig> viewModelDesignConfig = null;
        LiveData<String> viewModelArtistNameText = null;
        LiveData<String> viewModelAlbumNameText = null;
        YLMusicCell viewModelCurrentCellGetValue = null;
        LiveData<YLMusicCell.PlayState> viewModelCurrentCellPlayState = null;
        YLMusicCell.PlayState viewModelCurrentCellPlayStateGetValue = null;
        boolean viewModelCurrentCellPlayStatePlay = false;
        Drawable playButtonIconDrawable = null;
        Drawable playButtonBarIconDrawable = null;
        YLMusicViewModel.DesignConfig viewModelDesignConfigGetValue = null;
        int viewModelDesignConfigListBackgroundColor = 0;
        int viewModelDesignConfigPlayerMusicTitleColor = 0;
        int viewModelDesignConfigPlayerBarMusicTitleColor = 0;
        int viewModelDesignConfigPlayerBarBackGroundColor = 0;
        int viewModelDesignConfigPlayerArtistNameColor = 0;
        int viewModelDesignConfigListArtistNameColor = 0;
        int viewModelDesignConfigAlbumImageOverlay = 0;
        int viewModelDesignConfigContentBackGroundColor = 0;
        int viewModelDesignConfigListBorderColor = 0;
        int viewModelDesignConfigListAlbumTitleColor = 0;
        int viewModelDesignConfigPlayerPlayTimeColor = 0;
        int viewModelDesignConfigPlayerRemainTimeColor = 0;
        // Reads mViewModel once so the whole pass uses one view model, even if setViewModel runs
        // meanwhile.
        YLMusicChildViewModel viewModel = mViewModel;

        // 0x3ff covers bits 0x1 through 0x200, every bit the callers set. When none is set, the
        // read phase is skipped and every write block below is skipped as well.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Example: a new album image url sets 0x1. 0x1 & 0x301 is nonzero, so this block
            // rereads the url and the write phase reloads both album image views, while every
            // other section mask tests zero and is skipped.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.albumImageUrl
                        viewModelAlbumImageUrl = viewModel.getAlbumImageUrl();
                    }
                    // Called even when the LiveData is null, so a null view model drops the
                    // observer left on the previous one; the value read then stays null.
                    updateLiveDataRegistration(0, viewModelAlbumImageUrl);
                    if (viewModelAlbumImageUrl != null) {
                        // read viewModel.albumImageUrl.getValue()
                        viewModelAlbumImageUrlLiveDataGetValue = viewModelAlbumImageUrl.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.restTimeText
                        viewModelRestTimeText = viewModel.getRestTimeText();
                    }
                    updateLiveDataRegistration(1, viewModelRestTimeText);
                    if (viewModelRestTimeText != null) {
                        // read viewModel.restTimeText.getValue()
                        viewModelRestTimeTextLiveDataGetValue = viewModelRestTimeText.getValue();
                    }
            }
            // Runs for either the current cell (0x8) or its play state (0x4). Example: only 0x4 is
            // set. The cell is still reread for its play-state LiveData and the icons are
            // recomputed, but 0x4 & 0x308 is zero, so the index, image and title are neither read
            // nor rewritten.
            if ((dirtyFlags & 0x30cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.currentCell
                        viewModelCurrentCell = viewModel.getCurrentCell();
                    }
                    // The cell is registered before its play state because the play-state LiveData
                    // is taken from the cell. When the cell changes, id 2 is re-registered to the
                    // new cell's play state, replacing the observer on the old one.
                    updateLiveDataRegistration(3, viewModelCurrentCell);
                    if (viewModelCurrentCell != null) {
                        // read viewModel.currentCell.getValue()
                        viewModelCurrentCellGetValue = viewModelCurrentCell.getValue();
                    }
                    if (viewModelCurrentCellGetValue != null) {
                        // read viewModel.currentCell.getValue().playState
                        viewModelCurrentCellPlayState = viewModelCurrentCellGetValue.getPlayState();
                    }
                    updateLiveDataRegistration(2, viewModelCurrentCellPlayState);
                    if (viewModelCurrentCellPlayState != null) {
                        // read viewModel.currentCell.getValue().playState.getValue()
                        viewModelCurrentCellPlayStateGetValue = viewModelCurrentCellPlayState.getValue();
                    }
                    // True only for PlayState.Play; a null cell, a null play state or any other
                    // state counts as not playing.
                    viewModelCurrentCellPlayStatePlay = viewModelCurrentCellPlayStateGetValue == YLMusicCell.PlayState.Play;
                if((dirtyFlags & 0x30cL) != 0) {
                    if(viewModelCurrentCellPlayStatePlay) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // stop icon while playing, play icon otherwise
                    playButtonIconDrawable = AppCompatResources.getDrawable(playerPlayButton.getContext(), viewModelCurrentCellPlayStatePlay ? R.drawable.ico_stop : R.drawable.ico_play);
                    // The bar button takes the _bar icon pair, chosen by the same flag, so both
                    // buttons always show the same state.
                    playButtonBarIconDrawable = AppCompatResources.getDrawable(playerBarPlayButton.getContext(), viewModelCurrentCellPlayStatePlay ? R.drawable.ico_stop_bar : R.drawable.ico_play_bar);
                // Nested inside the 0x30c block, so this runs only when the cell itself, the view
                // model or the whole binding changed, not on a play-state change alone. With a
                // null cell the three strings stay null.
                if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModelCurrentCellGetValue != null) {
                        // read viewModel.currentCell.getValue().indexString
                        viewModelIndexString = viewModelCurrentCellGetValue.getIndexString();
                        // read viewModel.currentCell.getValue().imageUrl
                        viewModelImageUrl = viewModelCurrentCellGetValue.getImageUrl();
                        // read viewModel.currentCell.getValue().title
                        viewModelTitle = viewModelCurrentCellGetValue.getTitle();
                    }
                }
            }
            // Elapsed-time text; like the other string sections, it falls back to null when the
            // view model or its value is absent.
            if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.currentTimeText
                        viewModelCurrentTimeText = viewModel.getCurrentTimeText();
                    }
                    updateLiveDataRegistration(4, viewModelCurrentTimeText);
                    if (viewModelCurrentTimeText != null) {
                        // read viewModel.currentTimeText.getValue()
                        viewModelCurrentTimeTextLiveDataGetValue = viewModelCurrentTimeText.getValue();
                    }
            }
            // Reads the design config; when the view model or the config value is null, all twelve
            // colors stay 0.
            if ((dirtyFlags & 0x320L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.designConfig
                        viewModelDesignConfig = viewModel.getDesignConfig();
                    }
                    updateLiveDataRegistration(5, viewModelDesignConfig);
                    if (viewModelDesignConfig != null) {
                        // read viewModel.designConfig.getValue()
                        viewModelDesignConfigGetValue = viewModelDesignConfig.getValue();
                    }

                    if (viewModelDesignConfigGetValue != null) {
                        // read viewModel.designConfig.getValue().listBackgroundColor
                        viewModelDesignConfigListBackgroundColor = viewModelDesignConfigGetValue.getListBackgroundColor();
                        // read viewModel.designConfig.getValue().playerMusicTitleColor
                        viewModelDesignConfigPlayerMusicTitleColor = viewModelDesignConfigGetValue.getPlayerMusicTitleColor();
                        // read viewModel.designConfig.getValue().playerBarMusicTitleColor
                        viewModelDesignConfigPlayerBarMusicTitleColor = viewModelDesignConfigGetValue.getPlayerBarMusicTitleColor();
                        // read viewModel.designConfig.getValue().playerBarBackgroundColor
                        viewModelDesignConfigPlayerBarBackGroundColor = viewModelDesignConfigGetValue.getPlayerBarBackgroundColor();
                        // read viewModel.designConfig.getValue().playerArtistNameColor
                        viewModelDesignConfigPlayerArtistNameColor = viewModelDesignConfigGetValue.getPlayerArtistNameColor();
                        // read viewModel.designConfig.getValue().listArtistNameColor
                        viewModelDesignConfigListArtistNameColor = viewModelDesignConfigGetValue.getListArtistNameColor();
                        // read viewModel.designConfig.getValue().albumImageOverlay
                        viewModelDesignConfigAlbumImageOverlay = viewModelDesignConfigGetValue.getAlbumImageOverlay();
                        // read viewModel.designConfig.getValue().contentBackGroundColor
                        viewModelDesignConfigContentBackGroundColor = viewModelDesignConfigGetValue.getContentBackGroundColor();
                        // read viewModel.designConfig.getValue().listBorderColor
                        viewModelDesignConfigListBorderColor = viewModelDesignConfigGetValue.getListBorderColor();
                        // read viewModel.designConfig.getValue().listAlbumTitleColor
                        viewModelDesignConfigListAlbumTitleColor = viewModelDesignConfigGetValue.getListAlbumTitleColor();
                        // read viewModel.designConfig.getValue().playerPlayTimeColor
                        viewModelDesignConfigPlayerPlayTimeColor = viewModelDesignConfigGetValue.getPlayerPlayTimeColor();
                        // read viewModel.designConfig.getValue().playerRemainTimeColor
                        viewModelDesignConfigPlayerRemainTimeColor = viewModelDesignConfigGetValue.getPlayerRemainTimeColor();
                    }
                    // safeUnbox receives an int that is already set, so each color equals the
                    // config value or 0. A color int of 0 is fully transparent, so a missing
                    // config leaves these backgrounds and texts invisible.
                    listBackgroundColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigListBackgroundColor));
                    playerMusicTitleTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerMusicTitleColor));
                    playerBarMusicTitleTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerBarMusicTitleColor));
                    playerBarBackGroundColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerBarBackGroundColor));
                    playerArtistNameTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerArtistNameColor));
                    listArtistTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigListArtistNameColor));
                    albumImageOverlayColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigAlbumImageOverlay));
                    listContainerBackgroundColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigContentBackGroundColor));
                    listBorderColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigListBorderColor));
                    listTitleTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigListAlbumTitleColor));
                    playerPlayTimeTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerPlayTimeColor));
                    playerRemainTimeTextColor = ViewDataBinding.safeUnbox(Integer.valueOf(viewModelDesignConfigPlayerRemainTimeColor));
            }
            // Artist name text is read once here and written to two views.
            if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.artistNameText
                        viewModelArtistNameText = viewModel.getArtistNameText();
                    }
                    updateLiveDataRegistration(6, viewModelArtistNameText);
                    if (viewModelArtistNameText != null) {
                        // read viewModel.artistNameText.getValue()
                        viewModelArtistNameTextLiveDataGetValue = viewModelArtistNameText.getValue();
                    }
            }
            // Album name text, used only by the album title view.
            if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.albumNameText
                        viewModelAlbumNameText = viewModel.getAlbumNameText();
                    }
                    updateLiveDataRegistration(7, viewModelAlbumNameText);
                    if (viewModelAlbumNameText != null) {
                        // read viewModel.albumNameText.getValue()
                        viewModelAlbumNameLiveDataGetValue = viewModelAlbumNameText.getValue();
                    }
            }
        }

        // Write phase: each block uses only the locals filled by the read block with the same
        // mask, so the two masks must be changed together.
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.albumArtistNameText, viewModelArtistNameTextLiveDataGetValue);
            TextViewBindingAdapter.setText(this.musicArtistNameText, viewModelArtistNameTextLiveDataGetValue);
        }
        // The container behind the album image and the music list background both take
        // contentBackGroundColor, and playerBackground takes the player-bar background color. A
        // new ColorDrawable is built on each pass that this block runs.
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapterKt.setTextColor(this.albumArtistNameText, listArtistTextColor, null, null);
            this.albumImageContainer.setBackground(new ColorDrawable(listContainerBackgroundColor));
            this.albumImageOverlay.setBackground(new ColorDrawable(albumImageOverlayColor));
            TextViewBindingAdapterKt.setTextColor(this.albumTitleText, listTitleTextColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.musicArtistNameText, playerArtistNameTextColor, null, null);
            this.musicList.setBackground(new ColorDrawable(listBackgroundColor));
            this.musicListBackground.setBackground(new ColorDrawable(listContainerBackgroundColor));
            TextViewBindingAdapterKt.setTextColor(this.musicTitleText, playerMusicTitleTextColor, null, null);
            this.playerBackground.setBackground(new ColorDrawable(playerBarBackGroundColor));
            this.playerBarBorder.setBackground(new ColorDrawable(listBorderColor));
            TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleIndex, playerBarMusicTitleTextColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.playerBarMusicTitleText, playerBarMusicTitleTextColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.playerPlayTimeText, playerPlayTimeTextColor, null, null);
            TextViewBindingAdapterKt.setTextColor(this.playerRemainTimeText, playerRemainTimeTextColor, null, null);
        }
        // Both album image views get the same url; with a null view model or value, null is
        // passed.
        if ((dirtyFlags & 0x301L) != 0) {
            YLBindingAdapterKt.loadImage(this.albumImage, viewModelAlbumImageUrlLiveDataGetValue);
            YLBindingAdapterKt.loadImageWithDisplaySizeBlur(this.albumImageBlur, viewModelAlbumImageUrlLiveDataGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.albumTitleText, viewModelAlbumNameLiveDataGetValue);
        }
        // The track image url goes to both the cell image and the player-bar image, and the title
        // to both title views, so they cannot show different tracks.
        if ((dirtyFlags & 0x308L) != 0) {
            YLBindingAdapterKt.loadWithCropCircle(this.musicImage, viewModelImageUrl);
            TextViewBindingAdapter.setText(this.musicTitleText, viewModelTitle);
            YLBindingAdapterKt.loadImage(this.playerBarMusicImage, viewModelImageUrl);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleIndex, viewModelIndexString);
            TextViewBindingAdapter.setText(this.playerBarMusicTitleText, viewModelTitle);
        }
        // Listeners are attached only on a full invalidation, because the eight callback objects
        // never change and the view model is resolved when a click happens. Bar controls use ids 1
        // to 5 and the full player's prev, play and skip buttons use 6 to 8.
        if ((dirtyFlags & 0x200L) != 0) {
            this.playerBarButton.setOnClickListener(mCallback5);
            this.playerBarPlayButton.setOnClickListener(mCallback3);
            this.playerBarPrevButton.setOnClickListener(mCallback2);
            this.playerBarSkipButton.setOnClickListener(mCallback4);
            this.playerBarTapContainer.setOnClickListener(mCallback1);
            this.playerPlayButton.setOnClickListener(mCallback7);
            this.playerPrevButton.setOnClickListener(mCallback6);
            this.playerSkipButton.setOnClickListener(mCallback8);
        }
        // Both play buttons are updated together from the drawables picked in the 0x30c read
        // block.
        if ((dirtyFlags & 0x30cL) != 0) {
            this.playerBarPlayButton.setImageDrawable(playButtonBarIconDrawable);
            this.playerPlayButton.setImageDrawable(playButtonIconDrawable);
        }
        // Elapsed time shown in the full player.
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.playerPlayTimeText, viewModelCurrentTimeTextLiveDataGetValue);
        }
        // Remaining time shown in the full player.
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.playerRemainTimeText, viewModelRestTimeTextLiveDataGetValue);
        }
    }

    /**
     * Dispatches a click by the id each OnClickListener was given in the constructor. The bar and
     * the full player share handlers: ids 2 and 6 call onPrevButtonClick, 3 and 7
     * onPlayButtonClick, 4 and 8 onSkipButtonClick, while 1 and 5 call two separate bar handlers.
     * Each case copies mViewModel into a local and does nothing when it is null, so a click before
     * setViewModel, or after it was set to null, is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPlayerBarClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPrevButtonClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPlayButtonClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSkipButtonClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPlayerBarButtonClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPrevButtonClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPlayButtonClick();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                YLMusicChildViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSkipButtonClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
