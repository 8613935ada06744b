package li.yapp.sdk.module;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The entry point that Glide's annotation processor generates for the app: here only the one
 * member the app calls, handing on to {@link Glide}.
 */
public final class GlideApp {

    /**
     * Only static access is meant, so no instances can be made.
     */
    private GlideApp() {
    }

    /** The request manager for the fragment or activity that {@code view} belongs to. */
    @NonNull
    public static RequestManager with(@NonNull View view) {
        // The request is tied to the lifecycle of whatever Glide finds for this view.
        return Glide.with(view);
    }
}
