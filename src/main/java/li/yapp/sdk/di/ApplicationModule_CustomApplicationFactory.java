package li.yapp.sdk.di;

import android.app.Application;
import dagger.internal.Preconditions;
import li.yapp.sdk.application.YLApplication;

/**
 * What Dagger would generate for ApplicationModule.customApplication: the binding as the component asks for it.
 */
public final class ApplicationModule_CustomApplicationFactory {
  public static YLApplication customApplication(ApplicationModule instance, Application application) {
    // Throws NullPointerException if customApplication returns null, because a provides method may
    // not return null.
    return Preconditions.checkNotNullFromProvides(instance.customApplication(application));
  }
}
