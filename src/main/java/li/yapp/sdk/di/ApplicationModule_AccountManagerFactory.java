package li.yapp.sdk.di;

import android.accounts.AccountManager;
import android.content.Context;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for ApplicationModule.accountManager: the binding as the component asks for it.
 */
public final class ApplicationModule_AccountManagerFactory {
  public static AccountManager accountManager(ApplicationModule instance, Context context) {
    // Throws NullPointerException if accountManager returns null, because a provides method may
    // not return null.
    return Preconditions.checkNotNullFromProvides(instance.accountManager(context));
  }
}
