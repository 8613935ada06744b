package li.yapp.sdk.di;

import android.content.Context;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * What Dagger would generate for OkHttpClientModule.provideOkHttpClient: the binding as the component asks for it.
 */
public final class OkHttpClientModule_ProvideOkHttpClientFactory {
  public static OkHttpClient provideOkHttpClient(OkHttpClientModule instance, Context context) {
    // A null client from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(context));
  }
}
