package li.yapp.sdk.features_y4c.auth.presentation.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt would generate as YLAuthActivity's base: injects it through the activity component as soon as its
 * context is available, before its onCreate code runs, and gives it the Hilt view model factory.
 */
public abstract class Hilt_YLAuthActivity extends YLActivity implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_YLAuthActivity() {
    // Injection runs as soon as the context is available, which is before onCreate's own code, so
    // injected fields are already set there.
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the field is volatile, so the manager is built at most once, even
    // across threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  protected void inject() {
    // The flag turns any later inject call into a no-op.
    if (!injected) {
      injected = true;
      ((YLAuthActivity_GeneratedInjector) generatedComponent()).injectYLAuthActivity(UnsafeCasts.<YLAuthActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models can be got through ViewModelProvider.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
