/*
 * Holds the close button, progress bar and web view of activity_pdf_reader, and creates instances
 * through static factories. Each inflate overload narrows to the four-argument form, which
 * inflates R.layout.activity_pdf_reader through inflateInternal. The bind overloads attach to a
 * view that is already inflated. Both fall back to DataBindingUtil's default component when none
 * is passed.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
/**
 * The PDF reader: its close button, load progress and the web view that shows the document (activity_pdf_reader).
 */
public abstract class ActivityPdfReaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.webkit.WebView webView;
    /**
     * The generated subclass passes the views from its mapped bindings array in this parameter
     * order; the fields are final and assigned only here.
     */
    protected ActivityPdfReaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton closeButton, android.widget.ProgressBar progressBar, android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is typed as Object in this deprecated overload and passed through to
        // inflateInternal unchanged.
        return ViewDataBinding.<ActivityPdfReaderBinding>inflateInternal(inflater, R.layout.activity_pdf_reader, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes no parent and false for attaching, so the view is inflated without layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    public static ActivityPdfReaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPdfReaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind returning the binding created for
        // R.layout.activity_pdf_reader.
        return (ActivityPdfReaderBinding) bind(component, view, R.layout.activity_pdf_reader);
    }
}
