package li.yapp.sdk.di;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * What Dagger would generate for WorkerModule.provideWorkerFactory: the binding as the component asks for it.
 */
public final class WorkerModule_ProvideWorkerFactoryFactory {
  /**
   * The map's values carry no wildcard because the Kotlin parameter suppresses them; a null from
   * the module throws here.
   */
  public static WorkerFactory provideWorkerFactory(WorkerModule instance, Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>> providers) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkerFactory(providers));
  }
}
