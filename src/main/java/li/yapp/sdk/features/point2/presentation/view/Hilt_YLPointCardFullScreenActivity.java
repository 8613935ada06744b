/*
 * Adds Hilt injection to the full-screen point card activity. The constructor registers a
 * context-available callback, and that callback injects the YLPointCardFullScreenActivity subclass
 * through a component manager built lazily under a lock. ViewModels are served through a
 * Hilt-aware factory.
 */
package li.yapp.sdk.features.point2.presentation.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import li.yapp.sdk.view.activity.YLSimpleToolbarActivity;

public abstract class Hilt_YLPointCardFullScreenActivity extends YLSimpleToolbarActivity implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked creation in getOrCreateComponentManager publishes a complete
     * manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_YLPointCardFullScreenActivity() {
        // Registered in the constructor so injection runs as soon as the activity gets its context
        // during creation, before subclass code uses injected fields.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public  GeneratedComponentManager componentManager() {
        return getOrCreateComponentManager();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    public void inject() {
        // The flag is set first, so repeated callbacks do not inject twice.
        if (!injected) {
            injected = true;
            ((YLPointCardFullScreenActivity_GeneratedInjector) generatedComponent()).injectYLPointCardFullScreenActivity((YLPointCardFullScreenActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the default factory, which it keeps as its fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getOrCreateComponentManager() {
        // The lock is entered only while the manager is still null; the second check keeps a
        // single instance.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
