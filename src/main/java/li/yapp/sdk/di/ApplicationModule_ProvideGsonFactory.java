package li.yapp.sdk.di;

import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.provideGson: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideGsonFactory {
  public static Gson provideGson(ApplicationModule instance) {
    // A null Gson from the module throws here, at the binding.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
