/*
 * Keeps the sign-in screen in step with YLAuthViewModel. Each executeBindings pass registers all
 * 35 LiveData slots through live() and reads their values into one array. When a view model is set
 * and any dirty bit is on, the pass pushes every value onto the views through show, marginTop and
 * text, and it attaches listeners only on full-rebind passes. Typing flows back through one
 * TwoWayText per input, registered once in the constructor. Both directions compare before
 * writing, which stops a typed value from bouncing back as a setText.
 */
package li.yapp.sdk.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.support.YLGlideSupport;

/**
 * The sign-in form as the view model drives it: each container's visibility and alpha, the rows'
 * top margins (animated at start), the logo, the buttons' colours and enabled state; the three
 * text fields are two-way (typing sets the view model's text); clicks, focus changes, editor
 * actions, keys and touches go to the view model. Any change of an observed LiveData rebinds the
 * whole layout.
 */
public class FragmentAuthBindingImpl extends FragmentAuthBinding {

    /**
     * Number of observed LiveData slots. It sizes the base class's observers and the values array,
     * and must equal live()'s cases 0 to 33 plus the default for slot 34. Adding a LiveData means
     * raising this count and adding a case before default.
     */
    private static final int LIVE_DATA_COUNT = 35;

    @NonNull private final View splashContainer;
    @NonNull private final View inputContainer;
    @NonNull private final android.widget.ImageView logoImage;
    @NonNull private final TextView logoText;
    @NonNull private final View idLabel;
    @NonNull private final View idRow;
    @NonNull private final View idDelete;
    @NonNull private final View idUnderline;
    @NonNull private final View passwordLabel;
    @NonNull private final View passwordRow;
    @NonNull private final View passwordDelete;
    @NonNull private final View passwordUnderline;
    @NonNull private final View loading;
    @NonNull private final TextView loginButton;
    @NonNull private final View forgetButton;
    @NonNull private final View forgetContainer;
    @NonNull private final View forgetClose;
    @NonNull private final View sendMailContainer;
    @NonNull private final View emailDelete;
    @NonNull private final TextView sendButton;
    @NonNull private final View sendMailCompleteContainer;

    public FragmentAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the length of the view array; the private constructor reads every index from 0 to
        // 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, null));
    }

    private FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the container, and 7, 12 and 21 are the id, password and email inputs; the
        // other indices fill the private fields below.
        super(bindingComponent, root, LIVE_DATA_COUNT
            , (android.widget.FrameLayout) bindings[0]
            , (EditText) bindings[7]
            , (EditText) bindings[12]
            , (EditText) bindings[21]
            );
        this.splashContainer = (View) bindings[1];
        this.inputContainer = (View) bindings[2];
        this.logoImage = (android.widget.ImageView) bindings[3];
        this.logoText = (TextView) bindings[4];
        this.idLabel = (View) bindings[5];
        this.idRow = (View) bindings[6];
        this.idDelete = (View) bindings[8];
        this.idUnderline = (View) bindings[9];
        this.passwordLabel = (View) bindings[10];
        this.passwordRow = (View) bindings[11];
        this.passwordDelete = (View) bindings[13];
        this.passwordUnderline = (View) bindings[14];
        this.loading = (View) bindings[15];
        this.loginButton = (TextView) bindings[16];
        this.forgetButton = (View) bindings[17];
        this.forgetContainer = (View) bindings[18];
        this.forgetClose = (View) bindings[19];
        this.sendMailContainer = (View) bindings[20];
        this.emailDelete = (View) bindings[22];
        this.sendButton = (TextView) bindings[23];
        this.sendMailCompleteContainer = (View) bindings[24];
        for (Object view : bindings) {
            if (view != null) ((View) view).setTag(null);
        }
        // Watchers are added here once and never in executeBindings, so each input has exactly
        // one.
        this.idInput.addTextChangedListener(new TwoWayText(0));
        this.passwordInput.addTextChangedListener(new TwoWayText(1));
        this.emailInput.addTextChangedListener(new TwoWayText(2));
        setRootTag(root);
        invalidateAll();
    }

    /** Typing sets the view model's text (id 0, password 1, email 2). */
    private final class TwoWayText implements TextWatcher {
        private final int field;

        TwoWayText(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            YLAuthViewModel viewModel = mViewModel;
            // Without a view model, typed text stays only in the field itself.
            if (viewModel == null) return;
            // Any field number other than 0 or 1 selects the email text.
            MutableLiveData<String> text = field == 0 ? viewModel.getInputId()
                : field == 1 ? viewModel.getInputPassword() : viewModel.getInputEmail();
            String value = s.toString();
            // Writing only on a change breaks the loop. Typing "a" sets inputId to "a" and the
            // observer rebinds; text() then finds "a" already shown and skips setText, so the
            // cursor stays and the watcher does not fire again. A null current value differs from
            // any string, even an empty one.
            if (!value.equals(text.getValue())) text.setValue(value);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed; 0x2 lies inside the 0x3 mask, so any pending 0x1 is
            // still covered.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YLAuthViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLAuthViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only 0x1 is set, so values are reapplied but listeners are not reattached; they need
            // not be, since each reads mViewModel when its event fires.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change in any of the 35 LiveData marks the whole layout dirty; slot and field ids
            // are not examined, and returning true asks for a rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Maps a slot index to its LiveData. The index is also that value's place in executeBindings'
     * values array, so the order here and there must stay matched. Any index outside 0 to 33 falls
     * to loading visibility.
     */
    private static LiveData<?> live(YLAuthViewModel vm, int i) {
        switch (i) {
            case 0: return vm.getSplashContainerVisibility();
            case 1: return vm.getSplashContainerAlpha();
            case 2: return vm.getInputContainerVisibility();
            case 3: return vm.getInputContainerAlpha();
            case 4: return vm.getLogoImageUrl();
            case 5: return vm.getLogoText();
            case 6: return vm.getLogoMarginTop();
            case 7: return vm.getIdLabelMarginTop();
            case 8: return vm.getInputId();
            case 9: return vm.getIdDeleteVisibility();
            case 10: return vm.getIdInputMarginTop();
            case 11: return vm.getIdUnderlineMarginTop();
            case 12: return vm.getIdVisibility();
            case 13: return vm.getPasswordLabelMarginTop();
            case 14: return vm.getInputPassword();
            case 15: return vm.getPasswordDeleteVisibility();
            case 16: return vm.getPasswordInputMarginTop();
            case 17: return vm.getPasswordUnderlineMarginTop();
            case 18: return vm.getPasswordVisibility();
            case 19: return vm.getLoginButtonColor();
            case 20: return vm.getLoginButtonTextColor();
            case 21: return vm.getLoginEnabled();
            case 22: return vm.getInputAlpha();
            case 23: return vm.getForgetContainerVisibility();
            case 24: return vm.getForgetContainerAlpha();
            case 25: return vm.getSendMailContainerVisibility();
            case 26: return vm.getSendMailContainerAlpha();
            case 27: return vm.getInputEmail();
            case 28: return vm.getEmailDeleteVisibility();
            case 29: return vm.getSendEnabled();
            case 30: return vm.getSendButtonColor();
            case 31: return vm.getSendButtonTextColor();
            case 32: return vm.getSendMailCompleteContainerVisibility();
            case 33: return vm.getSendMailCompleteContainerAlpha();
            default: return vm.getLoadingVisibility();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a change arriving mid-pass sets a new bit and
            // causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        YLAuthViewModel viewModel = mViewModel;
        Object[] values = new Object[LIVE_DATA_COUNT];
        for (int i = 0; i < LIVE_DATA_COUNT; i++) {
            // Registration runs on every pass, whatever the dirty bits. Swapping the view model
            // therefore moves the observers to the new model's LiveData, and a null model passes
            // null for every slot.
            LiveData<?> data = viewModel == null ? null : live(viewModel, i);
            updateLiveDataRegistration(i, data);
            // A LiveData that has never held a value gives null here, which the helpers below
            // treat as "leave unchanged".
            values[i] = data == null ? null : data.getValue();
        }
        // With no view model nothing is applied, and the views keep what they last showed. The
        // casts expect Integer for visibilities, margins and colours, Float for alphas, String for
        // texts and Boolean for enabled; any other type throws ClassCastException.
        if (viewModel != null && (dirtyFlags & 0x3L) != 0) {
            show(splashContainer, values[0], values[1]);
            show(inputContainer, values[2], values[3]);
            String url = (String) values[4];
            // A null or empty URL hides the image and skips loading; otherwise the image is shown
            // and loaded fit-center.
            logoImage.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
            if (url != null && !url.isEmpty()) YLGlideSupport.with(logoImage.getContext()).fitCenter(url, logoImage);
            String text = (String) values[5];
            logoText.setText(text);
            logoText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            marginTop(logoImage, values[6]);
            marginTop(logoText, values[6]);
            marginTop(idLabel, values[7]);
            text(idInput, values[8]);
            show(idDelete, values[9], null);
            marginTop(idRow, values[10]);
            marginTop(idUnderline, values[11]);
            show(idRow, values[12], null);
            marginTop(passwordLabel, values[13]);
            text(passwordInput, values[14]);
            show(passwordDelete, values[15], null);
            marginTop(passwordRow, values[16]);
            marginTop(passwordUnderline, values[17]);
            show(passwordRow, values[18], null);
            if (values[19] != null) loginButton.setBackgroundColor((Integer) values[19]);
            if (values[20] != null) loginButton.setTextColor((Integer) values[20]);
            // Enabled only for Boolean.TRUE; null or false disables the button, unlike the
            // colours, which keep their last value on null.
            loginButton.setEnabled(Boolean.TRUE.equals(values[21]));
            // The input alpha in slot 22 dims all eight rows and buttons together; visibility is
            // passed as null so only alpha changes.
            for (View view : new View[]{idLabel, idRow, idUnderline, passwordLabel, passwordRow, passwordUnderline, loginButton, forgetButton}) {
                show(view, null, values[22]);
            }
            show(forgetContainer, values[23], values[24]);
            show(sendMailContainer, values[25], values[26]);
            text(emailInput, values[27]);
            show(emailDelete, values[28], null);
            sendButton.setEnabled(Boolean.TRUE.equals(values[29]));
            if (values[30] != null) sendButton.setBackgroundColor((Integer) values[30]);
            if (values[31] != null) sendButton.setTextColor((Integer) values[31]);
            show(sendMailCompleteContainer, values[32], values[33]);
            show(loading, values[34], null);
        }
        // Listeners are replaced only on full-rebind passes, which invalidateAll and the initial
        // flags set.
        if ((dirtyFlags & 0x2L) != 0) {
            bindListeners();
        }
    }

    /**
     * A null visibility or alpha leaves that property as it is, so passing null for one sets only
     * the other.
     */
    private static void show(View view, @Nullable Object visibility, @Nullable Object alpha) {
        if (visibility != null) view.setVisibility((Integer) visibility);
        if (alpha != null) view.setAlpha((Float) alpha);
    }

    private static void marginTop(View view, @Nullable Object margin) {
        if (margin == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Setting the params only on a change avoids a layout request on every pass. With
        // topMargin 16, a value of 16 does nothing, while 24 sets the margin and calls
        // setLayoutParams.
        if (params.topMargin != (Integer) margin) {
            params.topMargin = (Integer) margin;
            view.setLayoutParams(params);
        }
    }

    private static void text(EditText view, @Nullable Object text) {
        // A null value becomes empty text. setText runs only on a difference, so the cursor stays
        // put and TwoWayText does not fire for an unchanged value.
        String value = text == null ? "" : (String) text;
        if (!value.equals(view.getText().toString())) view.setText(value);
    }

    private void bindListeners() {
        // One click listener serves seven views and tells them apart by identity.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YLAuthViewModel viewModel = mViewModel;
                // Each listener reads mViewModel when its event fires, so a new view model takes
                // effect without reattaching; with none, events are dropped.
                if (viewModel == null) return;
                if (view == idDelete) viewModel.onIdDeleteClick();
                else if (view == passwordDelete) viewModel.onPasswordDeleteClick();
                else if (view == loginButton) viewModel.onLoginClick();
                else if (view == forgetButton) viewModel.onForgetClick();
                else if (view == forgetClose) viewModel.onForgetCloseClick();
                else if (view == emailDelete) viewModel.onEmailDeleteClick();
                else if (view == sendButton) viewModel.onSendClick();
            }
        };
        for (View view : new View[]{idDelete, passwordDelete, loginButton, forgetButton, forgetClose, emailDelete, sendButton}) {
            view.setOnClickListener(click);
        }
        View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                YLAuthViewModel viewModel = mViewModel;
                if (viewModel == null) return;
                // Any view other than the id and password inputs is treated as the email input.
                if (view == idInput) viewModel.onIdFocusChanged(hasFocus);
                else if (view == passwordInput) viewModel.onPasswordFocusChanged(hasFocus);
                else viewModel.onEmailFocusChanged(hasFocus);
            }
        };
        TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                YLAuthViewModel viewModel = mViewModel;
                // Returning false without a view model leaves the action to the default handling.
                if (viewModel == null) return false;
                // Only the password and email inputs get this listener; any view other than the
                // password input goes to the email handler.
                return view == passwordInput ? viewModel.onPasswordEditorAction(actionId) : viewModel.onEmailEditorAction(actionId);
            }
        };
        View.OnKeyListener key = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returns false when there is no view model, so the key is handled as usual;
                // otherwise the view model decides whether the key is consumed.
                return mViewModel != null && mViewModel.onKey(keyCode, event);
            }
        };
        for (EditText input : new EditText[]{idInput, passwordInput, emailInput}) {
            input.setOnFocusChangeListener(focus);
            input.setOnKeyListener(key);
        }
        passwordInput.setOnEditorActionListener(editorAction);
        emailInput.setOnEditorActionListener(editorAction);
        container.setOnKeyListener(key);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mViewModel != null && mViewModel.onBackgroundTouch(event);
            }
        });
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
