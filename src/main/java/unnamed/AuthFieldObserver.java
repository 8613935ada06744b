/*
 * Keeps a login form's derived state in step with its inputs: one observer per field, chosen by
 * mode, recomputes button enablement, button colors and that field's clear-button visibility each
 * time the field's value changes. Mode 0 watches the id, 1 the password and 2 the email; the id
 * and password observers each read the other field's current value through the fragment's view
 * model, so whichever field changes last decides the login state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import li.yapp.sdk.R;
import li.yapp.sdk.features_y4c.auth.domain.entity.AuthData;
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthFragment;

public final class AuthFieldObserver<T> implements Observer {
    public final int mode;
    /**
     * Held as Object and cast to YLAuthFragment on every access, so any other type fails with
     * ClassCastException inside onChanged.
     */
    public final Object fragment;

    public AuthFieldObserver(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object s) {
        switch(mode) {
        case 0:
            String idStr = (String)s;
            // Login is enabled only when both id and password are non-empty; for example id "a"
            // with password null or "" takes this disabled branch.
            if (idStr == null || idStr.length() == 0 || ((YLAuthFragment)fragment).getViewModel().getInputPassword().getValue() == null || ((YLAuthFragment)fragment).getViewModel().getInputPassword().getValue().length() == 0) {
                ((YLAuthFragment)fragment).getViewModel().getLoginEnabled().setValue(false);
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_background, null));
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_text, null));
            } else {
                ((YLAuthFragment)fragment).getViewModel().getLoginEnabled().setValue(true);
                // The enabled color comes from the loaded design; with no data or no design the
                // color is set to null rather than to a resource color.
                AuthData data = ((YLAuthFragment)fragment).getViewModel().getData();
                AuthData.Design design;
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonColor().setValue(data != null && (design = data.getDesign()) != null ? design.getButtonColor() : null);
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_enabled_text, null));
            }
            // The values follow the View constants: 8 (GONE) hides the id clear button when the
            // field is empty, 0 (VISIBLE) shows it.
            if (idStr == null || idStr.length() == 0) {
                ((YLAuthFragment)fragment).getViewModel().getIdDeleteVisibility().setValue(8);
            } else {
                ((YLAuthFragment)fragment).getViewModel().getIdDeleteVisibility().setValue(0);
            }
            return;
        case 1:
            String passwordStr = (String)s;
            // The id case with the roles swapped: the new password is checked against the stored
            // id, so typing a password into a form whose id is empty still leaves login disabled.
            if (passwordStr == null || passwordStr.length() == 0 || ((YLAuthFragment)fragment).getViewModel().getInputId().getValue() == null || ((YLAuthFragment)fragment).getViewModel().getInputId().getValue().length() == 0) {
                ((YLAuthFragment)fragment).getViewModel().getLoginEnabled().setValue(false);
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_background, null));
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_text, null));
            } else {
                ((YLAuthFragment)fragment).getViewModel().getLoginEnabled().setValue(true);
                AuthData data = ((YLAuthFragment)fragment).getViewModel().getData();
                AuthData.Design design;
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonColor().setValue(data != null && (design = data.getDesign()) != null ? design.getButtonColor() : null);
                ((YLAuthFragment)fragment).getViewModel().getLoginButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_enabled_text, null));
            }
            // Only the password clear button depends on this field alone, hidden with 8 when empty
            // and shown with 0 otherwise.
            if (passwordStr == null || passwordStr.length() == 0) {
                ((YLAuthFragment)fragment).getViewModel().getPasswordDeleteVisibility().setValue(8);
            } else {
                ((YLAuthFragment)fragment).getViewModel().getPasswordDeleteVisibility().setValue(0);
            }
            return;
        case 2:
            String emailStr = (String)s;
            // The email form has a single field, so the send button depends only on this value and
            // no other input is read.
            if (emailStr == null || emailStr.length() == 0) {
                ((YLAuthFragment)fragment).getViewModel().getEmailDeleteVisibility().setValue(8);
                ((YLAuthFragment)fragment).getViewModel().getSendEnabled().setValue(false);
                ((YLAuthFragment)fragment).getViewModel().getSendButtonColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_background, null));
                ((YLAuthFragment)fragment).getViewModel().getSendButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_disabled_text, null));
            } else {
                ((YLAuthFragment)fragment).getViewModel().getEmailDeleteVisibility().setValue(0);
                ((YLAuthFragment)fragment).getViewModel().getSendEnabled().setValue(true);
                // Same fallback as the login button: the design's color when present, otherwise
                // null.
                AuthData data = ((YLAuthFragment)fragment).getViewModel().getData();
                AuthData.Design design;
                ((YLAuthFragment)fragment).getViewModel().getSendButtonColor().setValue(data != null && (design = data.getDesign()) != null ? design.getButtonColor() : null);
                ((YLAuthFragment)fragment).getViewModel().getSendButtonTextColor().setValue(((YLAuthFragment)fragment).getResources().getColor(R.color.auth_login_button_enabled_text, null));
            }
            return;
        default:
            // throw null raises a NullPointerException, so any mode other than 0, 1 or 2 fails on
            // the first change.
            throw null;
        }
    }
}
