/*
 * Click handler for an SSL error prompt in a web view: the int mode picks which decision goes to
 * the error handler, and the client, handler and error captured at construction are cast back to
 * their types only when the view is clicked.
 */
package unnamed;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment;

/**
 * Mode 0 proceeds past the SSL error, mode 1 cancels the request; both then show the error details.
 */
public final class SslErrorClickListener implements View.OnClickListener {
    public final int mode;
    public final Object webViewClient;
    public final Object errorHandler;
    public final Object sslError;


    public SslErrorClickListener(int mode, Object webViewClient, Object errorHandler, Object sslError) {
        this.mode = mode;
        this.webViewClient = webViewClient;
        this.errorHandler = errorHandler;
        this.sslError = sslError;
    }


    @Override
    public void onClick(View v) {
        switch(mode) {
        // The handler decision is made first and the details dialog opens afterwards for the same
        // error, so the request is settled before the dialog appears.
        case 0:
            ((SslErrorHandler)errorHandler).proceed();
            ((YLCustomDetailFragment.BaseWebViewClient)webViewClient).showSslErrorDetailDialog((SslError)sslError);
            return;
        case 1:
            ((SslErrorHandler)errorHandler).cancel();
            ((YLCustomDetailFragment.BaseWebViewClient)webViewClient).showSslErrorDetailDialog((SslError)sslError);
            return;
        default:
            throw null;
        }
    }
}
