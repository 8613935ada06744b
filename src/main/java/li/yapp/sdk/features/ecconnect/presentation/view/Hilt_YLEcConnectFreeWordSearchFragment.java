/*
 * Base class that connects YLEcConnectFreeWordSearchFragment to Hilt dependency injection. On
 * attach, it wraps the host context so that the fragment's context and layout inflater carry the
 * fragment's component. It then injects the fragment's fields once, guarded by the injected flag.
 * The FragmentComponentManager is created on first use and cached, using double-checked locking on
 * a volatile field so concurrent callers share one manager. The default view model factory is also
 * routed through Hilt.
 */
package li.yapp.sdk.features.ecconnect.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLEcConnectFreeWordSearchFragment extends Fragment implements GeneratedComponentManager {

    /** A lock to prevent race condition when caching the component manager. */
    public final Object componentManagerLock = new Object();

    /** The cached component manager returned by {@link #componentManager()}. */
    public volatile FragmentComponentManager cachedComponentManager;

    /**
     * Set before the injector runs, so a later onAttach through either overload does not inject
     * the fields again.
     */
    public boolean injected = false;

    // Lazily created context wrapper around the fragment's base context.
    public ContextWrapper contextWrapper;

    /** Default constructor for this fragment. */
    public Hilt_YLEcConnectFreeWordSearchFragment() {
    }

    /**
     * Collaboration constructor for this fragment.
     * <p>
     * This constructor allows a fragment to be initialized in a single call like
     * {@code new BlankFragment(R.layout.some_fragment)}.
     *
     * @param contentLayoutId Layout resource ID to be inflated in {@code onCreateView}.
     */
    public Hilt_YLEcConnectFreeWordSearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override public final Object generatedComponent() {
        // Taken from the cached manager, so every call returns the component of the same manager.
        return fragmentComponentManager().generatedComponent();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is in place before injection runs. On later attaches both steps do nothing,
        // because each checks its own guard.
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on the first attach, when no wrapper exists yet. Later, it fails unless the kept
        // wrapper still leads to this same activity, since the wrapper is never rebuilt.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();
        inject();
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext to wrap the real host context; calling this class's getContext
            // here would recurse back into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is neither a base context nor a wrapper. Once a wrapper
        // exists, it is returned even if the base context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context tied to the fragment, not only to the
        // activity.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager.
     */
    public GeneratedComponentManager componentManager() {
        return fragmentComponentManager();
    }

    public final FragmentComponentManager fragmentComponentManager() {
        // The outer check skips locking once the manager exists. The inner check, under the lock,
        // stops two threads that both saw null from creating two managers.
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the fragment's usual factory, handing it to Hilt alongside the fragment so view
        // models can be supplied through injection.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // Both casts assume the component implements this injector interface and that this
            // object is a YLEcConnectFreeWordSearchFragment.
            YLEcConnectFreeWordSearchFragment_GeneratedInjector injector =
                    (YLEcConnectFreeWordSearchFragment_GeneratedInjector) generatedComponent();
            injector.injectYLEcConnectFreeWordSearchFragment((YLEcConnectFreeWordSearchFragment) this);
        }
    }
}
