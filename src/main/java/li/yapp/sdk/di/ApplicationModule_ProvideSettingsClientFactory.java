package li.yapp.sdk.di;

import android.content.Context;
import com.google.android.gms.location.SettingsClient;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.provideSettingsClient: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideSettingsClientFactory {
  public static SettingsClient provideSettingsClient(ApplicationModule instance, Context context) {
    // A null settings client from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsClient(context));
  }
}
