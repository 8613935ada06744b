package li.yapp.sdk.di;

import android.content.Context;
import com.google.android.gms.location.FusedLocationProviderClient;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.provideFusedLocationProviderClient: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideFusedLocationProviderClientFactory {
  public static FusedLocationProviderClient provideFusedLocationProviderClient(ApplicationModule instance, Context context) {
    // A null client from the module throws here, at the binding, rather than later at the first
    // location call.
    return Preconditions.checkNotNullFromProvides(instance.provideFusedLocationProviderClient(context));
  }
}
