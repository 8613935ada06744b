package li.yapp.sdk.di;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * What Dagger would generate for DispatcherModule.providesIoDispatcher: the binding as the component asks for it.
 */
public final class DispatcherModule_ProvidesIoDispatcherFactory {
  public static CoroutineDispatcher providesIoDispatcher(DispatcherModule instance) {
    // A null dispatcher from the module throws here, so injected fields never hold null.
    return Preconditions.checkNotNullFromProvides(instance.providesIoDispatcher());
  }
}
