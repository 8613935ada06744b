/*
 * Gives YLApplication its Hilt component through componentManager and generatedComponent, and
 * injects it once, from onCreate.
 */
package li.yapp.sdk.application;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * What Hilt would generate as YLApplication's base: it creates the application's component and
 * injects the application before its onCreate runs.
 */
public abstract class Hilt_YLApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier builds the singleton component with this application as its context module, and
   * ApplicationComponentManager runs it when the component is first requested.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerYLApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_YLApplication.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, and YLApplication.onCreate uses the injected notifier
    // right after its own super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag keeps a repeated call from injecting twice.
    if (!injected) {
      injected = true;
      ((YLApplication_GeneratedInjector) generatedComponent()).injectYLApplication(UnsafeCasts.<YLApplication>unsafeCast(this));
    }
  }
}
