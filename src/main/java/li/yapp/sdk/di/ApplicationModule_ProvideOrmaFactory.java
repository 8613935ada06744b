package li.yapp.sdk.di;

import android.content.Context;
import dagger.internal.Preconditions;
import li.yapp.sdk.core.data.db.OrmaDatabase;

/**
 * What Dagger would generate for ApplicationModule.provideOrma: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideOrmaFactory {
  public static OrmaDatabase provideOrma(ApplicationModule instance, Context context) {
    // A null database from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideOrma(context));
  }
}
