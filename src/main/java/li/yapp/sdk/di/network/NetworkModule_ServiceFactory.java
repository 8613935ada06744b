package li.yapp.sdk.di.network;

import android.app.Application;
import dagger.internal.Preconditions;
import li.yapp.sdk.model.api.YLService;

/**
 * What Dagger would generate for NetworkModule.service: the binding as the component asks for it.
 */
public final class NetworkModule_ServiceFactory {
  public static YLService service(NetworkModule instance, Application application) {
    // A null service from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.service(application));
  }
}
