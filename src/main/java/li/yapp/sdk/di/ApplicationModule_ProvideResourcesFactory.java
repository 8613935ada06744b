package li.yapp.sdk.di;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.provideResources: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideResourcesFactory {
  public static Resources provideResources(ApplicationModule instance, Context context) {
    // A null Resources from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
