package li.yapp.sdk.di;

import android.content.Context;
import dagger.internal.Preconditions;
import li.yapp.sdk.model.database.OrmaHandler;

/**
 * What Dagger would generate for ApplicationModule.provideOrmaDatabase: the binding as the component asks for it.
 */
public final class ApplicationModule_ProvideOrmaDatabaseFactory {
  public static OrmaHandler provideOrmaDatabase(ApplicationModule instance, Context context) {
    // A null handler from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideOrmaDatabase(context));
  }
}
