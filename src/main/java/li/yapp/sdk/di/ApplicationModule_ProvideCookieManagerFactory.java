package li.yapp.sdk.di;

import android.webkit.CookieManager;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.provideCookieManager: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideCookieManagerFactory {
  public static CookieManager provideCookieManager(ApplicationModule instance) {
    // checkNotNullFromProvides throws when the module returns null, so a missing cookie manager
    // fails here, not where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieManager());
  }
}
