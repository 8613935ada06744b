/*
 * View binding for the fragment_book layout that inflates it and looks up three views by id under
 * its LinearLayout root: a ListView, a YLHorizontalScrollView and a second LinearLayout. It has no
 * data binding variables or observers, so callers fill these views themselves.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ebook.presentation.view.customview.YLHorizontalScrollView;

/**
 * The bookshelf (fragment_book): the paging row of covers and the list of titles under it.
 */
public final class FragmentBookBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView list;

    @NonNull
    public final LinearLayout scrollContent;

    /**
     * Custom horizontal scroll view, looked up by the scroll_view id.
     */
    @NonNull
    public final YLHorizontalScrollView scrollView;

    private FragmentBookBinding(@NonNull LinearLayout rootView, @NonNull ListView list, @NonNull LinearLayout scrollContent, @NonNull YLHorizontalScrollView scrollView) {
        this.rootView = rootView;
        this.list = list;
        this.scrollContent = scrollContent;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent and false uses the parent only to build layout params, and the
        // view is added below instead. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The same lookup that callers use for an already inflated view.
        return bind(root);
    }

    @NonNull
    public static FragmentBookBinding bind(@NonNull View rootView) {
        // The cast requires rootView to be a LinearLayout, as fragment_book's root is. Each field
        // gets the first view with that id found under the root.
        return new FragmentBookBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.list),
                rootView.findViewById(R.id.scroll_content),
                rootView.findViewById(R.id.scroll_view));
    }
}
