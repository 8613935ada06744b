package li.yapp.sdk.di;

import android.content.Context;
import dagger.internal.Preconditions;
import li.yapp.sdk.config.YLDefaultManager;

/**
 * What Dagger would generate for ApplicationModule.provideYLDefaultManager: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideYLDefaultManagerFactory {
  public static YLDefaultManager provideYLDefaultManager(ApplicationModule instance, Context context) {
    // A null manager from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideYLDefaultManager(context));
  }
}
