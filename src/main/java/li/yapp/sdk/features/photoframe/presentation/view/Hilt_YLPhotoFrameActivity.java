package li.yapp.sdk.features.photoframe.presentation.view;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt would generate as YLPhotoFrameActivity's base: injects it through the activity component as soon as its
 * context is available, before its onCreate code runs, and gives it the Hilt view model factory.
 */
public abstract class Hilt_YLPhotoFrameActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Built lazily under componentManagerLock; volatile so the double-checked read above the lock
   * sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_YLPhotoFrameActivity() {
    // The listener runs once the activity has a context, which is before its onCreate code, so
    // injected fields are set by then.
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final Object generatedComponent() {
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
    // Later calls do nothing, so the activity is injected only once.
    if (!injected) {
      injected = true;
      ((YLPhotoFrameActivity_GeneratedInjector) generatedComponent()).injectYLPhotoFrameActivity(UnsafeCasts.<YLPhotoFrameActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, which is still used for view models Hilt does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
