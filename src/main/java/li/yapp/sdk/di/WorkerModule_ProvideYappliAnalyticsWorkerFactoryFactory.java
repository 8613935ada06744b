package li.yapp.sdk.di;

import android.app.Application;
import androidx.work.WorkerFactory;
import dagger.internal.Preconditions;

/**
 * What Dagger would generate for WorkerModule.provideYappliAnalyticsWorkerFactory: the binding as the component asks for it.
 */
public final class WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory {
  /**
   * A null factory from the module throws here; the application is passed on to the analytics
   * service.
   */
  public static WorkerFactory provideYappliAnalyticsWorkerFactory(WorkerModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideYappliAnalyticsWorkerFactory(application));
  }
}
