/*
 * Provides a YLPointCardRepository by calling the module's repository method with a context and a
 * service taken from their providers. Each get() pulls both dependencies again and calls the
 * module again, so any reuse of one repository is up to the module or whatever scope wraps this
 * factory. The static repository method builds one without a factory instance.
 */
package li.yapp.sdk.features.point2.di;

import android.content.Context;

import javax.inject.Provider;

import li.yapp.sdk.features.point2.data.YLPointCardRepository;
import li.yapp.sdk.model.api.YLService;

/**
 * What Dagger would generate for Point2Module's repository provider: each get() builds a new
 * repository through the module.
 */
public final class Point2Module_RepositoryFactory implements Provider<YLPointCardRepository> {
  public final Point2Module module;

  public final Provider<Context> contextProvider;

  public final Provider<YLService> serviceProvider;

  public Point2Module_RepositoryFactory(Point2Module module, Provider<Context> contextProvider,
      Provider<YLService> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public YLPointCardRepository get() {
    // Both providers are asked on every call, the context first.
    return repository(module, contextProvider.get(), serviceProvider.get());
  }

  public static Point2Module_RepositoryFactory create(Point2Module module,
      Provider<Context> contextProvider, Provider<YLService> serviceProvider) {
    return new Point2Module_RepositoryFactory(module, contextProvider, serviceProvider);
  }

  public static YLPointCardRepository repository(Point2Module instance, Context context,
      YLService service) {
    return instance.repository(context, service);
  }
}
