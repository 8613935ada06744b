/*
 * Builds and wires the app's object graph with Dagger and Hilt. A root component holds the module
 * instances and creates shared objects lazily. Nested component classes for services, retained
 * activity scopes, view models, activities, fragments and views reach back to that root for their
 * dependencies. Shared objects sit in volatile fields that start as a MemoizedSentinel; under
 * double-checked locking, the first object built replaces the sentinel. Builder needs an
 * ApplicationContextModule before build(). The root then hands out retained-scope builders, which
 * hand out activity builders, which hand out fragment and view builders, and each of these keeps
 * references to its parents.
 */
package li.yapp.sdk.application;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import li.yapp.sdk.YLSplashActivity;
import li.yapp.sdk.YLSplashActivity_MembersInjector;
import li.yapp.sdk.analytics.YLYappliAnalytics;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.core.data.LocationRepository;
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository;
import li.yapp.sdk.core.data.db.OrmaDatabase;
import li.yapp.sdk.di.ApplicationModule;
import li.yapp.sdk.di.ApplicationModule_AccountManagerFactory;
import li.yapp.sdk.di.ApplicationModule_CustomApplicationFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideCookieManagerFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideFusedLocationProviderClientFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideGsonFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideOrmaDatabaseFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideOrmaFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideResourcesFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideSettingsClientFactory;
import li.yapp.sdk.di.ApplicationModule_ProvideYLDefaultManagerFactory;
import li.yapp.sdk.di.DispatcherModule;
import li.yapp.sdk.di.DispatcherModule_ProvidesIoDispatcherFactory;
import li.yapp.sdk.di.OkHttpClientModule;
import li.yapp.sdk.di.OkHttpClientModule_ProvideOkHttpClientFactory;
import li.yapp.sdk.di.WorkerModule;
import li.yapp.sdk.di.WorkerModule_ProvideWorkerFactoryFactory;
import li.yapp.sdk.di.WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory;
import li.yapp.sdk.di.network.NetworkModule;
import li.yapp.sdk.di.network.NetworkModule_ServiceFactory;
import li.yapp.sdk.di.preview.ForPreviewHiltFragmentActivity;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment_MembersInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment_MembersInjector;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource;
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;
import li.yapp.sdk.features.barcode.domain.usecase.YLBarcodeReaderHistoryUseCase;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_MembersInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel;
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.coupon.data.YLCouponDetailLocalDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository;
import li.yapp.sdk.features.coupon.data.YLCouponLocalDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRemoteDataSource;
import li.yapp.sdk.features.coupon.data.YLCouponRepository;
import li.yapp.sdk.features.coupon.domain.YLCouponManager;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase;
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository;
import li.yapp.sdk.features.ebook.data.repository.YLBookRepository;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase;
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase;
import li.yapp.sdk.features.ebook.domain.usecase.YLPdfReaderUseCase;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity;
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel;
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository;
import li.yapp.sdk.features.ecconnect.data.YLEcConnectSearchRepository;
import li.yapp.sdk.features.ecconnect.data.api.SearchItemMapper;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectFreeWordSearchFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragment;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchMultipleSelectionFragment;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.form2.data.Form2Repository;
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper;
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper;
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator;
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity;
import li.yapp.sdk.features.music.data.YLMusicLocalDataSource;
import li.yapp.sdk.features.music.data.YLMusicRemoteDataSource;
import li.yapp.sdk.features.music.data.YLMusicRepository;
import li.yapp.sdk.features.music.domain.usecase.YLMusicUseCase;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel;
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity;
import li.yapp.sdk.features.notification.data.YLNotificationLocalDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRemoteDataSource;
import li.yapp.sdk.features.notification.data.YLNotificationRepository;
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_MembersInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_MembersInjector;
import li.yapp.sdk.features.photoframe.data.YLPhotoFrameRemoteDataSource;
import li.yapp.sdk.features.photoframe.data.YLPhotoFrameRepository;
import li.yapp.sdk.features.photoframe.domain.usecase.YLPhotoFrameUseCase;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment_MembersInjector;
import li.yapp.sdk.features.point2.data.YLPointCardRepository;
import li.yapp.sdk.features.point2.di.Point2Module;
import li.yapp.sdk.features.point2.di.Point2Module_RepositoryFactory;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment_MembersInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel;
import li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity;
import li.yapp.sdk.features_y4c.auth.AuthenticationManager;
import li.yapp.sdk.features_y4c.auth.data.YLAuthRemoteDataSource;
import li.yapp.sdk.features_y4c.auth.data.YLAuthRepository;
import li.yapp.sdk.features_y4c.auth.data.api.mapper.AuthJSONMapper;
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthActivity;
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthFragment;
import li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import li.yapp.sdk.model.YLNotifier;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.service.YLFirebaseMessagingService;
import li.yapp.sdk.service.YLFirebaseMessagingService_MembersInjector;
import li.yapp.sdk.view.activity.FullScreenFragmentActivity;
import li.yapp.sdk.view.activity.YLFragmentActivity_MembersInjector;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.view.activity.YLMainActivity;
import li.yapp.sdk.view.activity.YLMainActivity_MembersInjector;
import li.yapp.sdk.view.activity.YLWebActivity;
import li.yapp.sdk.view.fragment.RequestCacheFragment;
import li.yapp.sdk.view.fragment.RequestCacheFragment_MembersInjector;

import okhttp3.OkHttpClient;

/**
 * Root, application-wide component. Each accessor either returns a new object or a module result
 * on every call (authenticationManager, cookieManager, gson, orma, requestCacheObservable), or
 * returns one instance kept in a field for the life of this component. Nested components read
 * those fields through their singletonComponent reference, so they all share the same singletons.
 */
public final class DaggerYLApplication_HiltComponents_SingletonC extends YLApplication_HiltComponents.SingletonC {
  /**
   * Module instances are set once in the constructor and passed into every static provide call. A
   * binding therefore always uses the modules the Builder supplied or created as defaults.
   */
  public final WorkerModule workerModule;

  public final ApplicationContextModule applicationContextModule;

  public final OkHttpClientModule okHttpClientModule;

  public final ApplicationModule applicationModule;

  public final NetworkModule networkModule;

  public final DispatcherModule dispatcherModule;

  public final Point2Module point2Module;

  /**
   * Self reference handed to nested builders and switching providers, so they can call back into
   * the shared bindings of this one root instance.
   */
  public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent = this;

  /**
   * Each memo field starts as its own MemoizedSentinel object. That sentinel marks "not yet built"
   * and also serves as the lock for that binding alone, so threads building different objects do
   * not block each other. Once the field holds the built object, reads skip locking entirely.
   * Volatile makes the finished object visible to other threads without synchronization.
   */
  public volatile Object locationRepositoryInstance = new MemoizedSentinel();

  /**
   * Holds the single OkHttpClient. The application, the splash activity, the home and notification
   * fragments and every RequestCacheObservable all receive this same instance.
   */
  public volatile Object okHttpClientInstance = new MemoizedSentinel();

  /**
   * Holds the single YLService used by every remote data source and repository that calls
   * service(). Unlike its neighbours, the field name has no Instance suffix.
   */
  public volatile Object service = new MemoizedSentinel();

  public volatile Object notificationRemoteDataSourceInstance = new MemoizedSentinel();

  public volatile Object notificationLocalDataSourceInstance = new MemoizedSentinel();

  public volatile Object notificationRepositoryInstance = new MemoizedSentinel();

  public volatile Object notificationUseCaseInstance = new MemoizedSentinel();

  public volatile Object notifierInstance = new MemoizedSentinel();

  public volatile Object ecConnectFreeWordSearchRepositoryInstance = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryLocalDataSourceInstance = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryRepositoryInstance = new MemoizedSentinel();

  public volatile Object photoFrameRemoteDataSourceInstance = new MemoizedSentinel();

  public volatile Object photoFrameRepositoryInstance = new MemoizedSentinel();

  public volatile Object photoFrameUseCaseInstance = new MemoizedSentinel();

  public volatile Object inputTextComponentValidatorInstance = new MemoizedSentinel();

  public volatile Object inputSelectComponentValidatorInstance = new MemoizedSentinel();

  public volatile Object inputDateComponentValidatorInstance = new MemoizedSentinel();

  public volatile Object textParamsMapperInstance = new MemoizedSentinel();

  public volatile Object imageParamsMapperInstance = new MemoizedSentinel();

  public volatile Object inputTextParamsMapperInstance = new MemoizedSentinel();

  public volatile Object bottomSheetParamsMapperInstance = new MemoizedSentinel();

  public volatile Object bottomSheetShopParamsMapperInstance = new MemoizedSentinel();

  public volatile Object dateParamsMapperInstance = new MemoizedSentinel();

  public volatile Object addressParamsMapperInstance = new MemoizedSentinel();

  public volatile Object nameParamsMapperInstance = new MemoizedSentinel();

  public volatile Object fromLayoutInfoMapperInstance = new MemoizedSentinel();

  public volatile Object authRemoteDataSourceInstance = new MemoizedSentinel();

  public volatile Object authJSONMapperInstance = new MemoizedSentinel();

  public volatile Object authRepositoryInstance = new MemoizedSentinel();

  public volatile Object barcodeReaderHistoryUseCaseInstance = new MemoizedSentinel();

  public volatile Object bookReaderRepositoryInstance = new MemoizedSentinel();

  public volatile Object bookReaderUseCaseInstance = new MemoizedSentinel();

  public volatile Object bookRepositoryInstance = new MemoizedSentinel();

  public volatile Object bookUseCaseInstance = new MemoizedSentinel();

  public volatile Object searchItemMapperInstance = new MemoizedSentinel();

  public volatile Object ecConnectSearchRepositoryInstance = new MemoizedSentinel();

  public volatile Object musicRemoteDataSourceInstance = new MemoizedSentinel();

  public volatile Object musicLocalDataSourceInstance = new MemoizedSentinel();

  public volatile Object musicRepositoryInstance = new MemoizedSentinel();

  public volatile Object pdfReaderUseCaseInstance = new MemoizedSentinel();

  /**
   * Filled on the first application injection and reused afterwards. It is guarded only by a null
   * check, not by the sentinel locking the memo fields use.
   */
  public volatile Provider<WorkerFactory> workerFactoryProvider;

  /**
   * Only stores the modules; nothing is built here, and every shared object is made on its first
   * request. Builder.build() passes all seven modules non-null: one is required and the rest get
   * defaults.
   */
  public DaggerYLApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam,
      ApplicationModule applicationModuleParam, DispatcherModule dispatcherModuleParam,
      NetworkModule networkModuleParam, OkHttpClientModule okHttpClientModuleParam,
      Point2Module point2ModuleParam, WorkerModule workerModuleParam) {
    this.workerModule = workerModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    this.okHttpClientModule = okHttpClientModuleParam;
    this.applicationModule = applicationModuleParam;
    this.networkModule = networkModuleParam;
    this.dispatcherModule = dispatcherModuleParam;
    this.point2Module = point2ModuleParam;
  }

  /**
   * Static accessor that takes the component explicitly, so the Form2 branch of the view model
   * switching provider can reach the memoized LocationRepository. The fused location client and
   * the settings client are both created from the application context during that single
   * construction, so later callers keep the first pair.
   */
  public static LocationRepository locationRepository(
      DaggerYLApplication_HiltComponents_SingletonC component) {
    // First read without a lock. Once the field holds the repository, this read and the instanceof
    // test are the whole cost of a call.
    Object local = component.locationRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      // Locks on the sentinel object itself. After the field is replaced, no thread locks again
      // for this binding, and threads building other bindings use other sentinels.
      synchronized (local) {
        // Re-read inside the lock because another thread may have finished building between the
        // first read and getting the lock. Skipping this second check could build two repositories
        // and hand different callers different instances.
        local = component.locationRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new LocationRepository(ApplicationModule_ProvideFusedLocationProviderClientFactory.provideFusedLocationProviderClient(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)), ApplicationModule_ProvideSettingsClientFactory.provideSettingsClient(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)));
          // reentrantCheck stores the new object when the field still holds the sentinel. If a
          // recursive call on the same thread already stored a different instance, it throws
          // IllegalStateException rather than keep two objects. Java monitors are reentrant, so
          // such recursion is not blocked by the lock.
          component.locationRepositoryInstance = DoubleCheck.reentrantCheck(component.locationRepositoryInstance, local);
        }
      }
    }
    return (LocationRepository) local;
  }

  /**
   * Entry point for creating the graph. Only applicationContextModule must be set before build();
   * see Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not memoized: every call returns a new AuthenticationManager built from the application
   * context. The main and splash activities therefore each get their own.
   */
  @Override
  public AuthenticationManager authenticationManager() {
    return new AuthenticationManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Shared mapper whose two sub-mappers are resolved through their own accessors while this lock
   * is held. Their locks nest inside this one, and any sub-mapper built earlier is reused rather
   * than rebuilt.
   */
  public final AddressParamsMapper addressParamsMapper() {
    Object local = addressParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = addressParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          // If the FromLayoutInfoMapper wiring has already built the input-text and bottom-sheet
          // mappers, this line receives those exact instances. For example, Form2 wiring calls
          // inputTextParamsMapper() before addressParamsMapper(), so the address mapper wraps that
          // stored object.
          local = new AddressParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper(), bottomSheetParamsMapper());
          addressParamsMapperInstance = DoubleCheck.reentrantCheck(addressParamsMapperInstance, local);
        }
      }
    }
    return (AddressParamsMapper) local;
  }

  /**
   * Memoized JSON mapper built from the application context. It is resolved only when
   * authViewModel first builds the auth repository.
   */
  public final AuthJSONMapper authJSONMapper() {
    Object local = authJSONMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authJSONMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new AuthJSONMapper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          authJSONMapperInstance = DoubleCheck.reentrantCheck(authJSONMapperInstance, local);
        }
      }
    }
    return (AuthJSONMapper) local;
  }

  /**
   * Unscoped here: the module is asked on every call. Whether callers share one CookieManager
   * depends only on what that module method returns.
   */
  @Override
  public CookieManager cookieManager() {
    return ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(applicationModule);
  }

  /**
   * Shared by AddressParamsMapper, BottomSheetShopParamsMapper and FromLayoutInfoMapper, which all
   * receive this one instance.
   */
  public final BottomSheetParamsMapper bottomSheetParamsMapper() {
    Object local = bottomSheetParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bottomSheetParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new BottomSheetParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          bottomSheetParamsMapperInstance = DoubleCheck.reentrantCheck(bottomSheetParamsMapperInstance, local);
        }
      }
    }
    return (BottomSheetParamsMapper) local;
  }

  public final BottomSheetShopParamsMapper bottomSheetShopParamsMapper() {
    Object local = bottomSheetShopParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bottomSheetShopParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          // Calls bottomSheetParamsMapper() inside this lock. If that mapper is not built yet, it
          // is built first, so the shop mapper always wraps the shared bottom-sheet instance.
          local = new BottomSheetShopParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), bottomSheetParamsMapper());
          bottomSheetShopParamsMapperInstance = DoubleCheck.reentrantCheck(bottomSheetShopParamsMapperInstance, local);
        }
      }
    }
    return (BottomSheetShopParamsMapper) local;
  }

  /**
   * Repository behind the free-word search view model (switching provider id 7). The Orma database
   * comes from the module once, during this single construction, and stays inside the repository
   * for the component's life.
   */
  @Override
  public YLEcConnectFreeWordSearchRepository ecConnectFreeWordSearchRepository() {
    Object local = ecConnectFreeWordSearchRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = ecConnectFreeWordSearchRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLEcConnectFreeWordSearchRepository(ApplicationModule_ProvideOrmaDatabaseFactory.provideOrmaDatabase(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
          ecConnectFreeWordSearchRepositoryInstance = DoubleCheck.reentrantCheck(ecConnectFreeWordSearchRepositoryInstance, local);
        }
      }
    }
    return (YLEcConnectFreeWordSearchRepository) local;
  }

  /**
   * Date mapper built from the Application, kept once and used only when FromLayoutInfoMapper is
   * first assembled.
   */
  public final DateParamsMapper dateParamsMapper() {
    Object local = dateParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dateParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new DateParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          dateParamsMapperInstance = DoubleCheck.reentrantCheck(dateParamsMapperInstance, local);
        }
      }
    }
    return (DateParamsMapper) local;
  }

  /**
   * Image mapper built from the Application, kept once and used only during FromLayoutInfoMapper
   * assembly.
   */
  public final ImageParamsMapper imageParamsMapper() {
    Object local = imageParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = imageParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new ImageParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          imageParamsMapperInstance = DoubleCheck.reentrantCheck(imageParamsMapperInstance, local);
        }
      }
    }
    return (ImageParamsMapper) local;
  }

  /**
   * Unscoped: the module provider runs on each call. The main activity injection calls the module
   * directly rather than through this method.
   */
  @Override
  public Gson gson() {
    return ApplicationModule_ProvideGsonFactory.provideGson(applicationModule);
  }

  /**
   * Shared by NameParamsMapper, AddressParamsMapper and FromLayoutInfoMapper. Whichever of them is
   * built first triggers this construction, and the rest reuse the stored instance.
   */
  public final InputTextParamsMapper inputTextParamsMapper() {
    Object local = inputTextParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = inputTextParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new InputTextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          inputTextParamsMapperInstance = DoubleCheck.reentrantCheck(inputTextParamsMapperInstance, local);
        }
      }
    }
    return (InputTextParamsMapper) local;
  }

  /**
   * Wraps the memoized input-text mapper, building it first if needed, so name and address mappers
   * use one input-text mapper.
   */
  public final NameParamsMapper nameParamsMapper() {
    Object local = nameParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = nameParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new NameParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), inputTextParamsMapper());
          nameParamsMapperInstance = DoubleCheck.reentrantCheck(nameParamsMapperInstance, local);
        }
      }
    }
    return (NameParamsMapper) local;
  }

  /**
   * Fills the application's injected members in a fixed order: the shared OkHttpClient, a new
   * RequestCacheObservable over that client, a WorkerFactory built from a one-entry map, and the
   * shared notifier.
   */
  @Override
  public void injectYLApplication(YLApplication ylApplication) {
    // Calling okHttpClient() first builds and stores the client. When requestCacheObservable()
    // asks for it on the next line, it gets that stored instance without building again.
    YLApplication_MembersInjector.injectClient(ylApplication, okHttpClient());
    YLApplication_MembersInjector.injectRequestCacheObservable(ylApplication, requestCacheObservable());
    WorkerModule module = workerModule;
    // The worker factory provider is kept in workerFactoryProvider, so a second injection reuses
    // the provider object rather than creating another.
    Provider<WorkerFactory> provider = workerFactoryProvider;
    if (provider == null) {
      provider = new SwitchingProvider<>(singletonComponent, 0);
      workerFactoryProvider = provider;
    }
    // The map has exactly one key, YLYappliAnalytics.Worker.class, so the WorkerFactory the module
    // builds has a delegate provider only for that worker class. Adding another worker means
    // adding a map entry here.
    YLApplication_MembersInjector.injectWorkerFactory(ylApplication, WorkerModule_ProvideWorkerFactoryFactory.provideWorkerFactory(module, ImmutableMap.<Class<? extends ListenableWorker>, Provider<WorkerFactory>>of(YLYappliAnalytics.Worker.class, provider)));
    // On first launch this builds the whole notification chain in nested locks: notifier, then use
    // case, then repository, then remote source with YLService, then local source.
    YLApplication_MembersInjector.injectNotifier(ylApplication, notifier());
  }

  /**
   * Resources come from the module for the application context during the one construction. The
   * mapper is then used only by the EC-connect search repository.
   */
  public final SearchItemMapper searchItemMapper() {
    Object local = searchItemMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = searchItemMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new SearchItemMapper(ApplicationModule_ProvideResourcesFactory.provideResources(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
          searchItemMapperInstance = DoubleCheck.reentrantCheck(searchItemMapperInstance, local);
        }
      }
    }
    return (SearchItemMapper) local;
  }

  /**
   * Text mapper built from the Application, shared through this field and first needed when
   * FromLayoutInfoMapper is assembled.
   */
  public final TextParamsMapper textParamsMapper() {
    Object local = textParamsMapperInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = textParamsMapperInstance;
        if (local instanceof MemoizedSentinel) {
          local = new TextParamsMapper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          textParamsMapperInstance = DoubleCheck.reentrantCheck(textParamsMapperInstance, local);
        }
      }
    }
    return (TextParamsMapper) local;
  }

  /**
   * Wraps the shared YLService. Building it calls service(), which builds that service first if no
   * earlier caller has.
   */
  public final YLAuthRemoteDataSource authRemoteDataSource() {
    Object local = authRemoteDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authRemoteDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLAuthRemoteDataSource(service());
          authRemoteDataSourceInstance = DoubleCheck.reentrantCheck(authRemoteDataSourceInstance, local);
        }
      }
    }
    return (YLAuthRemoteDataSource) local;
  }

  /**
   * Takes orma(), which is unscoped, but because this source is memoized the database passed here
   * stays fixed for the component's life. The IO dispatcher from DispatcherModule is fixed in the
   * same way.
   */
  public final YLBarcodeReaderHistoryLocalDataSource barcodeReaderHistoryLocalDataSource() {
    Object local = barcodeReaderHistoryLocalDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = barcodeReaderHistoryLocalDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLBarcodeReaderHistoryLocalDataSource(orma(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(dispatcherModule));
          barcodeReaderHistoryLocalDataSourceInstance = DoubleCheck.reentrantCheck(barcodeReaderHistoryLocalDataSourceInstance, local);
        }
      }
    }
    return (YLBarcodeReaderHistoryLocalDataSource) local;
  }

  /**
   * Shared by the barcode reader activity injection and the history use case, so both see one
   * repository and one local source.
   */
  public final YLBarcodeReaderHistoryRepository barcodeReaderHistoryRepository() {
    Object local = barcodeReaderHistoryRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = barcodeReaderHistoryRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLBarcodeReaderHistoryRepository(barcodeReaderHistoryLocalDataSource());
          barcodeReaderHistoryRepositoryInstance = DoubleCheck.reentrantCheck(barcodeReaderHistoryRepositoryInstance, local);
        }
      }
    }
    return (YLBarcodeReaderHistoryRepository) local;
  }

  /**
   * Memoized notifier used by the application, the main activity and the messaging service. It
   * resolves notificationUseCase() while holding its own lock, so the whole chain below it is
   * built under nested locks.
   */
  @Override
  public YLNotifier notifier() {
    Object local = notifierInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notifierInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotifier(notificationUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          notifierInstance = DoubleCheck.reentrantCheck(notifierInstance, local);
        }
      }
    }
    return (YLNotifier) local;
  }

  /**
   * Shared by the book reader use case and the PDF reader use case, so both readers use one
   * repository instance over the shared service.
   */
  public final YLBookReaderRepository bookReaderRepository() {
    Object local = bookReaderRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bookReaderRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLBookReaderRepository(service());
          bookReaderRepositoryInstance = DoubleCheck.reentrantCheck(bookReaderRepositoryInstance, local);
        }
      }
    }
    return (YLBookReaderRepository) local;
  }

  /**
   * Built once by OkHttpClientModule from the application context. Every injection site and every
   * RequestCacheObservable gets this instance.
   */
  @Override
  public OkHttpClient okHttpClient() {
    Object local = okHttpClientInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = okHttpClientInstance;
        if (local instanceof MemoizedSentinel) {
          local = OkHttpClientModule_ProvideOkHttpClientFactory.provideOkHttpClient(okHttpClientModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          okHttpClientInstance = DoubleCheck.reentrantCheck(okHttpClientInstance, local);
        }
      }
    }
    return (OkHttpClient) local;
  }

  /**
   * Unscoped: each call asks the module again. Within this component only the barcode local data
   * source calls it, and only once.
   */
  @Override
  public OrmaDatabase orma() {
    return ApplicationModule_ProvideOrmaFactory.provideOrma(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Memoized repository over the shared service. The book use case is its only user here.
   */
  public final YLBookRepository bookRepository() {
    Object local = bookRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = bookRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLBookRepository(service());
          bookRepositoryInstance = DoubleCheck.reentrantCheck(bookRepositoryInstance, local);
        }
      }
    }
    return (YLBookRepository) local;
  }

  /**
   * Built once from the application context and the IO dispatcher. It is used only when the
   * memoized music repository is first created.
   */
  public final YLMusicLocalDataSource musicLocalDataSource() {
    Object local = musicLocalDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = musicLocalDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLMusicLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(dispatcherModule));
          musicLocalDataSourceInstance = DoubleCheck.reentrantCheck(musicLocalDataSourceInstance, local);
        }
      }
    }
    return (YLMusicLocalDataSource) local;
  }

  /**
   * Wraps the shared YLService and is used only when the music repository is first built.
   */
  public final YLMusicRemoteDataSource musicRemoteDataSource() {
    Object local = musicRemoteDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = musicRemoteDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLMusicRemoteDataSource(service());
          musicRemoteDataSourceInstance = DoubleCheck.reentrantCheck(musicRemoteDataSourceInstance, local);
        }
      }
    }
    return (YLMusicRemoteDataSource) local;
  }

  /**
   * A new observable on every call, each wrapping the one shared OkHttpClient. Injection sites
   * never share an observable, but they do share the client.
   */
  @Override
  public RequestCacheObservable requestCacheObservable() {
    return new RequestCacheObservable(okHttpClient());
  }

  /**
   * Each call starts a new retained-scope builder. The component it builds has its own lazily made
   * lifecycle but reads singletons from this root.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonComponent);
  }

  /**
   * YLDefaultManager is obtained from the module only for this construction, so the local source
   * keeps that manager for the component's life.
   */
  public final YLNotificationLocalDataSource notificationLocalDataSource() {
    Object local = notificationLocalDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationLocalDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          // Both the Application and a context-based default manager are resolved here. If the
          // module returns a new manager per call, this one is still the only one the notification
          // chain holds.
          local = new YLNotificationLocalDataSource(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)));
          notificationLocalDataSourceInstance = DoubleCheck.reentrantCheck(notificationLocalDataSourceInstance, local);
        }
      }
    }
    return (YLNotificationLocalDataSource) local;
  }

  /**
   * Each call gives a new builder; service(...) must be called on it before build().
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonComponent);
  }

  /**
   * Remote half of the notification repository, wrapping the shared YLService.
   */
  public final YLNotificationRemoteDataSource notificationRemoteDataSource() {
    Object local = notificationRemoteDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationRemoteDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationRemoteDataSource(service());
          notificationRemoteDataSourceInstance = DoubleCheck.reentrantCheck(notificationRemoteDataSourceInstance, local);
        }
      }
    }
    return (YLNotificationRemoteDataSource) local;
  }

  public final YLNotificationRepository notificationRepository() {
    Object local = notificationRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          // Resolves the remote source before the local source, both inside this lock. Each is
          // memoized, so the repository holds the same two instances any other caller would get.
          local = new YLNotificationRepository(notificationRemoteDataSource(), notificationLocalDataSource(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          notificationRepositoryInstance = DoubleCheck.reentrantCheck(notificationRepositoryInstance, local);
        }
      }
    }
    return (YLNotificationRepository) local;
  }

  /**
   * Shared by the notifier and by YLNotificationFragment injection, so both act on one use case
   * and one repository.
   */
  public final YLNotificationUseCase notificationUseCase() {
    Object local = notificationUseCaseInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = notificationUseCaseInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLNotificationUseCase(notificationRepository());
          notificationUseCaseInstance = DoubleCheck.reentrantCheck(notificationUseCaseInstance, local);
        }
      }
    }
    return (YLNotificationUseCase) local;
  }

  /**
   * Remote source for photo frames over the shared YLService, reached only through the memoized
   * photo frame repository.
   */
  public final YLPhotoFrameRemoteDataSource photoFrameRemoteDataSource() {
    Object local = photoFrameRemoteDataSourceInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = photoFrameRemoteDataSourceInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLPhotoFrameRemoteDataSource(service());
          photoFrameRemoteDataSourceInstance = DoubleCheck.reentrantCheck(photoFrameRemoteDataSourceInstance, local);
        }
      }
    }
    return (YLPhotoFrameRemoteDataSource) local;
  }

  /**
   * Memoized repository that wraps the photo frame remote source. The photo frame use case built
   * in fragment injection is its only user.
   */
  public final YLPhotoFrameRepository photoFrameRepository() {
    Object local = photoFrameRepositoryInstance;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = photoFrameRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          local = new YLPhotoFrameRepository(photoFrameRemoteDataSource());
          photoFrameRepositoryInstance = DoubleCheck.reentrantCheck(photoFrameRepositoryInstance, local);
        }
      }
    }
    return (YLPhotoFrameRepository) local;
  }

  /**
   * Built by NetworkModule from the Application. It is the shared endpoint for every remote data
   * source and repository that needs the network, including the coupon, Form2 and point card
   * objects made per view model.
   */
  public final YLService service() {
    Object local = service;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = service;
        if (local instanceof MemoizedSentinel) {
          local = NetworkModule_ServiceFactory.service(networkModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
          service = DoubleCheck.reentrantCheck(service, local);
        }
      }
    }
    return (YLService) local;
  }

  /**
   * Provider placed in the WorkerFactory map. Each get() calls the WorkerModule provider again,
   * and nothing is cached in this class.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    // Only the analytics worker factory is provided here, so the id is not kept.
    public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonComponent, int id) {
      this.singletonComponent = singletonComponent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) WorkerModule_ProvideYappliAnalyticsWorkerFactoryFactory.provideYappliAnalyticsWorkerFactory(singletonComponent.workerModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule));
    }
  }

  /**
   * Component for Android services. It has no fields beyond the root reference and resolves every
   * dependency from the root component.
   */
  public static final class ServiceCImpl extends YLApplication_HiltComponents.ServiceC {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    public ServiceCImpl(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
        Service serviceParam) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public void injectYLFirebaseMessagingService(
        YLFirebaseMessagingService ylFirebaseMessagingService) {
      // The messaging service gets a new RequestCacheObservable and the shared notifier, the same
      // notifier the application and the main activity receive.
      YLFirebaseMessagingService_MembersInjector.injectRequestCacheObservable(ylFirebaseMessagingService, singletonComponent.requestCacheObservable());
      YLFirebaseMessagingService_MembersInjector.injectNotifier(ylFirebaseMessagingService, singletonComponent.notifier());
    }
  }

  /**
   * Builder for the service component; it keeps the service passed in until build().
   */
  public static final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    public ServiceCBuilder(DaggerYLApplication_HiltComponents_SingletonC singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects null at once with NullPointerException, so build() fails only when service(...)
      // was never called.
      Objects.requireNonNull(service);
      this.service = service;
      return this;
    }

    @Override
    public YLApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if no service was given.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonComponent, service);
    }
  }

  /**
   * Scope that outlives activity recreation. It owns one lazily made ActivityRetainedLifecycle and
   * passes itself to every activity builder it creates, so activities built from it share that
   * lifecycle.
   */
  public static final class ActivityRetainedCImpl extends YLApplication_HiltComponents.ActivityRetainedC {
    public final ActivityRetainedCImpl activityRetainedComponent = this;

    /**
     * Same sentinel pattern as the root memo fields, but per retained component rather than per
     * application.
     */
    public volatile Object activityRetainedLifecycle = new MemoizedSentinel();

    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    public ActivityRetainedCImpl(
        DaggerYLApplication_HiltComponents_SingletonC singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Passes this retained component rather than a new one, so every activity component built
      // here sees the same retained scope.
      return new ActivityCBuilder(singletonComponent, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      Object local = activityRetainedLifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = activityRetainedLifecycle;
          if (local instanceof MemoizedSentinel) {
            // Made once per retained component. A different ActivityRetainedCImpl gets its own
            // lifecycle object.
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            activityRetainedLifecycle = DoubleCheck.reentrantCheck(activityRetainedLifecycle, local);
          }
        }
      }
      return (ActivityRetainedLifecycle) local;
    }

    /**
     * Component behind view model creation. It lazily makes one switching provider per view model
     * type and exposes them by class-name key. Each provider get() builds a new view model while
     * reusing singletons from the root.
     */
    public static final class ViewModelCImpl extends YLApplication_HiltComponents.ViewModelC {
      /**
       * Each provider field is null until the first getHiltViewModelMap call on this component,
       * then reused by later calls on it.
       */
      public volatile Provider<Form2ViewModel> form2ViewModelProvider;

      public volatile Provider<YLAuthViewModel> yLAuthViewModelProvider;

      public volatile Provider<YLBarcodeReaderHistoryViewModel> yLBarcodeReaderHistoryViewModelProvider;

      public volatile Provider<YLBookReaderViewModel> yLBookReaderViewModelProvider;

      public volatile Provider<YLBookViewModel> yLBookViewModelProvider;

      public volatile Provider<YLCouponDetailViewModel> yLCouponDetailViewModelProvider;

      public volatile Provider<YLCouponViewModel> yLCouponViewModelProvider;

      public volatile Provider<YLEcConnectFreeWordSearchViewModel> yLEcConnectFreeWordSearchViewModelProvider;

      public volatile Provider<YLEcConnectSearchViewModel> yLEcConnectSearchViewModelProvider;

      public volatile Provider<YLMusicViewModel> yLMusicViewModelProvider;

      public volatile Provider<YLPdfReaderViewModel> yLPdfReaderViewModelProvider;

      public volatile Provider<YLPointCardViewModel> yLPointCardViewModelProvider;

      /**
       * Self reference passed to every switching provider, so the provider can reach the root
       * through viewModelCImpl.singletonComponent.
       */
      public final ViewModelCImpl viewModelCImpl = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedComponent;

      public ViewModelCImpl(
          DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedComponent,
          SavedStateHandle savedStateHandleParam) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      /**
       * Builds the auth view model from the Application and a repository memoized on the root. The
       * repository's remote source and JSON mapper are resolved inside the repository's lock,
       * remote source first.
       */
      public static YLAuthViewModel authViewModel(ViewModelCImpl viewModelCImpl) {
        // Throws NullPointerException at once for a null component, before any object is built.
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLAuthViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonComponent.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.authRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.authRepositoryInstance;
            if (local instanceof MemoizedSentinel) {
              YLAuthRemoteDataSource remoteDataSource = component.authRemoteDataSource();
              AuthJSONMapper mapper = component.authJSONMapper();
              local = new YLAuthRepository(remoteDataSource, mapper);
              component.authRepositoryInstance = DoubleCheck.reentrantCheck(component.authRepositoryInstance, local);
            }
          }
        }
        YLAuthRepository repository = (YLAuthRepository) local;
        // The view model is new on every call; only the repository and its parts are shared.
        return new YLAuthViewModel(application, repository);
      }

      /**
       * The use case is memoized on the root and wraps the same repository the barcode reader
       * activity receives, so history written through one is read through the same repository by
       * the other.
       */
      public static YLBarcodeReaderHistoryViewModel barcodeReaderHistoryViewModel(
          ViewModelCImpl viewModelCImpl) {
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLBarcodeReaderHistoryViewModel.Companion;
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.barcodeReaderHistoryUseCaseInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.barcodeReaderHistoryUseCaseInstance;
            if (local instanceof MemoizedSentinel) {
              YLBarcodeReaderHistoryRepository repository = component.barcodeReaderHistoryRepository();
              local = new YLBarcodeReaderHistoryUseCase(repository);
              component.barcodeReaderHistoryUseCaseInstance = DoubleCheck.reentrantCheck(component.barcodeReaderHistoryUseCaseInstance, local);
            }
          }
        }
        YLBarcodeReaderHistoryUseCase useCase = (YLBarcodeReaderHistoryUseCase) local;
        return new YLBarcodeReaderHistoryViewModel(useCase);
      }

      /**
       * The book reader use case is memoized on the root and built over the shared book reader
       * repository, which the PDF reader use case also wraps.
       */
      public static YLBookReaderViewModel bookReaderViewModel(ViewModelCImpl viewModelCImpl) {
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLBookReaderViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonComponent.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.bookReaderUseCaseInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.bookReaderUseCaseInstance;
            if (local instanceof MemoizedSentinel) {
              Object useCaseCompanion = YLBookReaderUseCase.Companion;
              YLBookReaderRepository repository = component.bookReaderRepository();
              local = new YLBookReaderUseCase(repository);
              component.bookReaderUseCaseInstance = DoubleCheck.reentrantCheck(component.bookReaderUseCaseInstance, local);
            }
          }
        }
        YLBookReaderUseCase useCase = (YLBookReaderUseCase) local;
        return new YLBookReaderViewModel(application, useCase);
      }

      /**
       * Memoized book use case over the shared book repository; only the view model is new per
       * call.
       */
      public static YLBookViewModel bookViewModel(ViewModelCImpl viewModelCImpl) {
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLBookViewModel.Companion;
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.bookUseCaseInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.bookUseCaseInstance;
            if (local instanceof MemoizedSentinel) {
              Object useCaseCompanion = YLBookUseCase.Companion;
              YLBookRepository repository = component.bookRepository();
              local = new YLBookUseCase(repository);
              component.bookUseCaseInstance = DoubleCheck.reentrantCheck(component.bookUseCaseInstance, local);
            }
          }
        }
        YLBookUseCase useCase = (YLBookUseCase) local;
        return new YLBookViewModel(useCase);
      }

      /**
       * The EC-connect repository is memoized on the root. When first built, it resolves the
       * search item mapper and then the service, each from its own memoized field.
       */
      public static YLEcConnectSearchViewModel ecConnectSearchViewModel(
          ViewModelCImpl viewModelCImpl) {
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLEcConnectSearchViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonComponent.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.ecConnectSearchRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.ecConnectSearchRepositoryInstance;
            if (local instanceof MemoizedSentinel) {
              SearchItemMapper mapper = component.searchItemMapper();
              YLService service = component.service();
              local = new YLEcConnectSearchRepository(mapper, service);
              component.ecConnectSearchRepositoryInstance = DoubleCheck.reentrantCheck(component.ecConnectSearchRepositoryInstance, local);
            }
          }
        }
        YLEcConnectSearchRepository repository = (YLEcConnectSearchRepository) local;
        return new YLEcConnectSearchViewModel(application, repository);
      }

      /**
       * The custom application is fetched before the lock. The repository is memoized with its
       * remote and local sources, but a new YLMusicUseCase is made for each view model.
       */
      public static YLMusicViewModel musicViewModel(ViewModelCImpl viewModelCImpl) {
        Objects.requireNonNull(viewModelCImpl);
        Object viewModelCompanion = YLMusicViewModel.Companion;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonComponent.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        // Derived by ApplicationModule from the Application and passed only into the use case.
        YLApplication customApplication = ApplicationModule_CustomApplicationFactory.customApplication(component.applicationModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule));
        Object local = component.musicRepositoryInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.musicRepositoryInstance;
            if (local instanceof MemoizedSentinel) {
              Object repositoryCompanion = YLMusicRepository.Companion;
              YLMusicRemoteDataSource remoteDataSource = component.musicRemoteDataSource();
              YLMusicLocalDataSource localDataSource = component.musicLocalDataSource();
              local = new YLMusicRepository(remoteDataSource, localDataSource);
              component.musicRepositoryInstance = DoubleCheck.reentrantCheck(component.musicRepositoryInstance, local);
            }
          }
        }
        YLMusicRepository repository = (YLMusicRepository) local;
        // Unlike the book, barcode and PDF use cases, this use case is not memoized, so each music
        // view model gets its own around the shared repository.
        YLMusicUseCase useCase = new YLMusicUseCase(customApplication, repository);
        return new YLMusicViewModel(application, useCase);
      }

      /**
       * The PDF use case is memoized separately from the book reader use case, yet both wrap one
       * repository. For example, opening a book reader first builds the repository; the first PDF
       * view model then reuses it and only builds its own use case.
       */
      public static YLPdfReaderViewModel pdfReaderViewModel(ViewModelCImpl viewModelCImpl) {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(viewModelCImpl.singletonComponent.applicationContextModule);
        DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
        Object local = component.pdfReaderUseCaseInstance;
        if (local instanceof MemoizedSentinel) {
          synchronized (local) {
            local = component.pdfReaderUseCaseInstance;
            if (local instanceof MemoizedSentinel) {
              YLBookReaderRepository repository = component.bookReaderRepository();
              local = new YLPdfReaderUseCase(repository);
              component.pdfReaderUseCaseInstance = DoubleCheck.reentrantCheck(component.pdfReaderUseCaseInstance, local);
            }
          }
        }
        YLPdfReaderUseCase useCase = (YLPdfReaderUseCase) local;
        return new YLPdfReaderViewModel(application, useCase);
      }

      /**
       * Builds a new immutable map on each call, keyed by fully qualified view model class name,
       * with the 12 providers made lazily and kept in fields. Provider ids 0 to 11 must match the
       * cases in SwitchingProvider.get; a mismatch would build the wrong view model behind a key.
       */
      @Override
      public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // Sized for the 12 entries below. build() at the end throws IllegalArgumentException if
        // any key were put twice.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(12);
        Provider<Form2ViewModel> form2Provider = form2ViewModelProvider;
        // Null only on the first call on this component. The stored provider is then reused, so
        // repeated maps hold identical provider objects.
        if (form2Provider == null) {
          form2Provider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 0);
          form2ViewModelProvider = form2Provider;
        }
        // The key is the view model's fully qualified class name. getViewModelKeys in the activity
        // component lists keys from the twelve matching key modules in this same order.
        builder.put("li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel", form2Provider);
        Provider<YLAuthViewModel> authProvider = yLAuthViewModelProvider;
        if (authProvider == null) {
          authProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 1);
          yLAuthViewModelProvider = authProvider;
        }
        builder.put("li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel", authProvider);
        Provider<YLBarcodeReaderHistoryViewModel> barcodeReaderHistoryProvider = yLBarcodeReaderHistoryViewModelProvider;
        if (barcodeReaderHistoryProvider == null) {
          barcodeReaderHistoryProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 2);
          yLBarcodeReaderHistoryViewModelProvider = barcodeReaderHistoryProvider;
        }
        builder.put("li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel", barcodeReaderHistoryProvider);
        Provider<YLBookReaderViewModel> bookReaderProvider = yLBookReaderViewModelProvider;
        if (bookReaderProvider == null) {
          bookReaderProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 3);
          yLBookReaderViewModelProvider = bookReaderProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel", bookReaderProvider);
        Provider<YLBookViewModel> bookProvider = yLBookViewModelProvider;
        if (bookProvider == null) {
          bookProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 4);
          yLBookViewModelProvider = bookProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel", bookProvider);
        Provider<YLCouponDetailViewModel> couponDetailProvider = yLCouponDetailViewModelProvider;
        if (couponDetailProvider == null) {
          couponDetailProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 5);
          yLCouponDetailViewModelProvider = couponDetailProvider;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel", couponDetailProvider);
        Provider<YLCouponViewModel> couponProvider = yLCouponViewModelProvider;
        if (couponProvider == null) {
          couponProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 6);
          yLCouponViewModelProvider = couponProvider;
        }
        builder.put("li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel", couponProvider);
        Provider<YLEcConnectFreeWordSearchViewModel> freeWordSearchProvider = yLEcConnectFreeWordSearchViewModelProvider;
        if (freeWordSearchProvider == null) {
          freeWordSearchProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 7);
          yLEcConnectFreeWordSearchViewModelProvider = freeWordSearchProvider;
        }
        builder.put("li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel", freeWordSearchProvider);
        Provider<YLEcConnectSearchViewModel> searchProvider = yLEcConnectSearchViewModelProvider;
        if (searchProvider == null) {
          searchProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 8);
          yLEcConnectSearchViewModelProvider = searchProvider;
        }
        builder.put("li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel", searchProvider);
        Provider<YLMusicViewModel> musicProvider = yLMusicViewModelProvider;
        if (musicProvider == null) {
          musicProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 9);
          yLMusicViewModelProvider = musicProvider;
        }
        builder.put("li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel", musicProvider);
        Provider<YLPdfReaderViewModel> pdfReaderProvider = yLPdfReaderViewModelProvider;
        if (pdfReaderProvider == null) {
          pdfReaderProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 10);
          yLPdfReaderViewModelProvider = pdfReaderProvider;
        }
        builder.put("li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel", pdfReaderProvider);
        Provider<YLPointCardViewModel> pointCardProvider = yLPointCardViewModelProvider;
        if (pointCardProvider == null) {
          pointCardProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, viewModelCImpl, 11);
          yLPointCardViewModelProvider = pointCardProvider;
        }
        builder.put("li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel", pointCardProvider);
        return builder.build();
      }

      /**
       * One class serves all 12 view models. The id picks the construction branch in get(), so
       * each get() makes a new view model of the type tied to that id.
       */
      public static final class SwitchingProvider<T> implements Provider<T> {
        public final ViewModelCImpl viewModelCImpl;

        /**
         * Fixed at construction. Valid values are 0 to 11; any other value makes get() throw
         * AssertionError.
         */
        public final int id;

        public SwitchingProvider(DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedComponent, ViewModelCImpl viewModelCImpl,
            int id) {
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Ids follow the put order in getHiltViewModelMap. For example, id 9 is the music
          // provider, so get() returns musicViewModel(viewModelCImpl).
          switch (id) {
            // Form2 is wired inline from three memoized validators, a memoized layout mapper, the
            // shared service and the shared location repository. Its Form2Repository and
            // autocomplete repository are new for each view model.
            case 0: // li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
            {
              DaggerYLApplication_HiltComponents_SingletonC component = viewModelCImpl.singletonComponent;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule);
              // Each validator uses the same sentinel double-check as the root accessors and
              // writes back into the root field, so later Form2 view models share the validator.
              Object textValidatorLocal = component.inputTextComponentValidatorInstance;
              if (textValidatorLocal instanceof MemoizedSentinel) {
                synchronized (textValidatorLocal) {
                  textValidatorLocal = component.inputTextComponentValidatorInstance;
                  if (textValidatorLocal instanceof MemoizedSentinel) {
                    textValidatorLocal = new InputTextComponentValidator(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule));
                    component.inputTextComponentValidatorInstance = DoubleCheck.reentrantCheck(component.inputTextComponentValidatorInstance, textValidatorLocal);
                  }
                }
              }
              InputTextComponentValidator textValidator = (InputTextComponentValidator) textValidatorLocal;
              Object selectValidatorLocal = component.inputSelectComponentValidatorInstance;
              if (selectValidatorLocal instanceof MemoizedSentinel) {
                synchronized (selectValidatorLocal) {
                  selectValidatorLocal = component.inputSelectComponentValidatorInstance;
                  if (selectValidatorLocal instanceof MemoizedSentinel) {
                    selectValidatorLocal = new InputSelectComponentValidator(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule));
                    component.inputSelectComponentValidatorInstance = DoubleCheck.reentrantCheck(component.inputSelectComponentValidatorInstance, selectValidatorLocal);
                  }
                }
              }
              InputSelectComponentValidator selectValidator = (InputSelectComponentValidator) selectValidatorLocal;
              Object dateValidatorLocal = component.inputDateComponentValidatorInstance;
              if (dateValidatorLocal instanceof MemoizedSentinel) {
                synchronized (dateValidatorLocal) {
                  dateValidatorLocal = component.inputDateComponentValidatorInstance;
                  if (dateValidatorLocal instanceof MemoizedSentinel) {
                    dateValidatorLocal = new InputDateComponentValidator(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule));
                    component.inputDateComponentValidatorInstance = DoubleCheck.reentrantCheck(component.inputDateComponentValidatorInstance, dateValidatorLocal);
                  }
                }
              }
              InputDateComponentValidator dateValidator = (InputDateComponentValidator) dateValidatorLocal;
              // The shared service goes only into the new Form2Repository built below.
              YLService service = component.service();
              Object mapperLocal = component.fromLayoutInfoMapperInstance;
              if (mapperLocal instanceof MemoizedSentinel) {
                // Inside this lock all eight sub-mappers are resolved through their accessors, and
                // several share parts. For example, inputTextParamsMapper() on its line builds and
                // stores the instance; addressParamsMapper() and nameParamsMapper() then call it
                // again and get that stored object without locking.
                synchronized (mapperLocal) {
                  mapperLocal = component.fromLayoutInfoMapperInstance;
                  if (mapperLocal instanceof MemoizedSentinel) {
                    Application mapperApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule);
                    TextParamsMapper textMapper = component.textParamsMapper();
                    ImageParamsMapper imageMapper = component.imageParamsMapper();
                    InputTextParamsMapper inputTextMapper = component.inputTextParamsMapper();
                    BottomSheetParamsMapper bottomSheetMapper = component.bottomSheetParamsMapper();
                    BottomSheetShopParamsMapper bottomSheetShopMapper = component.bottomSheetShopParamsMapper();
                    DateParamsMapper dateMapper = component.dateParamsMapper();
                    AddressParamsMapper addressMapper = component.addressParamsMapper();
                    NameParamsMapper nameMapper = component.nameParamsMapper();
                    mapperLocal = new FromLayoutInfoMapper(mapperApplication, textMapper, imageMapper, inputTextMapper,
                        bottomSheetMapper, bottomSheetShopMapper, dateMapper, addressMapper, nameMapper);
                    component.fromLayoutInfoMapperInstance = DoubleCheck.reentrantCheck(component.fromLayoutInfoMapperInstance, mapperLocal);
                  }
                }
              }
              FromLayoutInfoMapper layoutInfoMapper = (FromLayoutInfoMapper) mapperLocal;
              // A new repository for each Form2 view model, wrapping the shared service and the
              // memoized layout mapper.
              Form2Repository form2Repository = new Form2Repository(service, layoutInfoMapper);
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
              AccountManager accountManager = ApplicationModule_AccountManagerFactory.accountManager(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
              // Also new for each view model, built from the application context and the
              // AccountManager that ApplicationModule returns for that context.
              WebFormAutoCompleteRepository autoCompleteRepository = new WebFormAutoCompleteRepository(context, accountManager);
              // Static accessor call, so every Form2 view model shares one LocationRepository and
              // its location clients.
              LocationRepository locationRepository = DaggerYLApplication_HiltComponents_SingletonC.locationRepository(component);
              // The default manager and, on the next line, the cookie manager come straight from
              // ApplicationModule on each creation, not from memo fields.
              YLDefaultManager defaultManager = ApplicationModule_ProvideYLDefaultManagerFactory.provideYLDefaultManager(component.applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
              CookieManager cookieManager = ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(component.applicationModule);
              // Argument order must match the Form2ViewModel constructor: application, then the
              // text, select and date validators, then the three repositories, then the default
              // manager and cookie manager.
              return (T) new Form2ViewModel(application, textValidator, selectValidator, dateValidator,
                  form2Repository, autoCompleteRepository, locationRepository, defaultManager, cookieManager);
            }

            case 1: // li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel
            return (T) ViewModelCImpl.authViewModel(viewModelCImpl);

            case 2: // li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel
            return (T) ViewModelCImpl.barcodeReaderHistoryViewModel(viewModelCImpl);

            case 3: // li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel
            return (T) ViewModelCImpl.bookReaderViewModel(viewModelCImpl);

            case 4: // li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel
            return (T) ViewModelCImpl.bookViewModel(viewModelCImpl);

            // The coupon detail graph is built fresh for each view model: a remote source over the
            // shared service, a new YLCouponManager inside the local source, then repository, use
            // case and view model. Only YLService and the Application are shared.
            case 5: // li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel
            {
              ViewModelCImpl impl = viewModelCImpl;
              Objects.requireNonNull(impl);
              Object viewModelCompanion = YLCouponDetailViewModel.Companion;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              Object useCaseCompanion = YLCouponDetailUseCase.Companion;
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              Object repositoryCompanion = YLCouponDetailRepository.Companion;
              Object remoteCompanion = YLCouponDetailRemoteDataSource.Companion;
              YLService service = impl.singletonComponent.service();
              YLCouponDetailRemoteDataSource remoteDataSource = new YLCouponDetailRemoteDataSource(service);
              Object localCompanion = YLCouponDetailLocalDataSource.Companion;
              Application localApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(impl.singletonComponent.applicationContextModule);
              YLCouponManager couponManager = new YLCouponManager(context);
              YLCouponDetailLocalDataSource localDataSource = new YLCouponDetailLocalDataSource(localApplication, couponManager);
              YLCouponDetailRepository repository = new YLCouponDetailRepository(remoteDataSource, localDataSource);
              YLCouponDetailUseCase useCase = new YLCouponDetailUseCase(useCaseApplication, repository);
              return (T) new YLCouponDetailViewModel(application, useCase);
            }

            // Same shape as the detail case but for the coupon list. Its YLCouponManager is
            // separate from the one made for any detail view model.
            case 6: // li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponViewModel
            {
              ViewModelCImpl impl = viewModelCImpl;
              Objects.requireNonNull(impl);
              Object viewModelCompanion = YLCouponViewModel.Companion;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              Object useCaseCompanion = YLCouponUseCase.Companion;
              Application useCaseApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              Object repositoryCompanion = YLCouponRepository.Companion;
              Object remoteCompanion = YLCouponRemoteDataSource.Companion;
              YLService service = impl.singletonComponent.service();
              YLCouponRemoteDataSource remoteDataSource = new YLCouponRemoteDataSource(service);
              Object localCompanion = YLCouponLocalDataSource.Companion;
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(impl.singletonComponent.applicationContextModule);
              Context managerContext = ApplicationContextModule_ProvideContextFactory.provideContext(impl.singletonComponent.applicationContextModule);
              YLCouponManager couponManager = new YLCouponManager(managerContext);
              YLCouponLocalDataSource localDataSource = new YLCouponLocalDataSource(context, couponManager);
              YLCouponRepository repository = new YLCouponRepository(remoteDataSource, localDataSource);
              YLCouponUseCase useCase = new YLCouponUseCase(useCaseApplication, repository);
              return (T) new YLCouponViewModel(application, useCase);
            }

            // Only the repository is shared, taken from the root's memoized accessor; the view
            // model is new.
            case 7: // li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel
            {
              ViewModelCImpl impl = viewModelCImpl;
              Objects.requireNonNull(impl);
              Object viewModelCompanion = YLEcConnectFreeWordSearchViewModel.Companion;
              YLEcConnectFreeWordSearchRepository repository = impl.singletonComponent.ecConnectFreeWordSearchRepository();
              return (T) new YLEcConnectFreeWordSearchViewModel(repository);
            }

            case 8: // li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel
            return (T) ViewModelCImpl.ecConnectSearchViewModel(viewModelCImpl);

            case 9: // li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel
            return (T) ViewModelCImpl.musicViewModel(viewModelCImpl);

            case 10: // li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel
            return (T) ViewModelCImpl.pdfReaderViewModel(viewModelCImpl);

            // The point card repository is made anew by Point2Module from the application context
            // and the shared service, and the cookie manager comes from ApplicationModule.
            case 11: // li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel
            {
              ViewModelCImpl impl = viewModelCImpl;
              Objects.requireNonNull(impl);
              Object viewModelCompanion = YLPointCardViewModel.Companion;
              Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(impl.singletonComponent.applicationContextModule);
              DaggerYLApplication_HiltComponents_SingletonC component = impl.singletonComponent;
              YLPointCardRepository repository = Point2Module_RepositoryFactory.repository(component.point2Module, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule), component.service());
              CookieManager cookieManager = ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(impl.singletonComponent.applicationModule);
              return (T) new YLPointCardViewModel(application, repository, cookieManager);
            }

            // Reached only if a provider was created with an id outside 0 to 11. The error carries
            // that id.
            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Builder used for each new view model component; savedStateHandle(...) must be called before
     * build().
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedComponent;

      public ViewModelCBuilder(
          DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // Null is rejected at once with NullPointerException, so a later build() failure means the
        // setter was never called.
        Objects.requireNonNull(handle);
        this.savedStateHandle = handle;
        return this;
      }

      @Override
      public YLApplication_HiltComponents.ViewModelC build() {
        // Throws IllegalStateException if no handle was given.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        // The handle is passed to the component constructor along with both parent components.
        return new ViewModelCImpl(singletonComponent, activityRetainedComponent, savedStateHandle);
      }
    }

    /**
     * Per-activity component. It injects activity members from root singletons, hands out fragment
     * and view builders that keep this activity as parent, and exposes the view model key set and
     * factory.
     */
    public static final class ActivityCImpl extends YLApplication_HiltComponents.ActivityC {
      public final ActivityCImpl activityComponent = this;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedComponent;

      public ActivityCImpl(
          DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedComponent,
          Activity activityParam) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder(singletonComponent, activityRetainedComponent, activityComponent);
      }

      /**
       * Builds a new factory-factory on each call from the Application, the set of 12 view model
       * keys and a new ViewModelCBuilder. That builder is tied to this activity's retained
       * component, so view models made through it share the retained scope.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule);
        String form2Key = Form2ViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String authKey = YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String barcodeReaderHistoryKey = YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String bookReaderKey = YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String bookKey = YLBookViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String couponDetailKey = YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        // Keys 7 to 12 are gathered in a separate array and copied into the tail of the 12-slot
        // array below.
        String[] otherKeys = {YLCouponViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMusicViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPointCardViewModel_HiltModules_KeyModule_ProvideFactory.provide()};
        String[] elements = new String[12];
        elements[0] = form2Key;
        elements[1] = authKey;
        elements[2] = barcodeReaderHistoryKey;
        elements[3] = bookReaderKey;
        elements[4] = bookKey;
        elements[5] = couponDetailKey;
        // Copies otherKeys[0..5] into elements[6..11]. For example, the coupon key lands at index
        // 6 and the point card key at index 11, leaving no null slot.
        System.arraycopy(otherKeys, 0, elements, 6, 6);
        // copyOf keeps first-seen order and drops duplicates. It would throw NullPointerException
        // if any slot were left null.
        ImmutableSet<String> viewModelKeys = ImmutableSet.copyOf(elements);
        // A new builder not yet given a SavedStateHandle. The factory must supply one before
        // calling build(), or build() throws.
        ViewModelCBuilder builder = new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelKeys, builder);
      }

      /**
       * Another new builder on each call, tied to the same retained component as this activity.
       */
      @Override
      public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new ViewModelCBuilder(singletonComponent, activityRetainedComponent);
      }

      /**
       * Assembles the same 12 keys in the same order as getHiltInternalFactoryFactory. Adding a
       * view model means adding its key in both places, plus a map entry and a switch case in
       * ViewModelCImpl.
       */
      @Override
      public Set<String> getViewModelKeys() {
        String form2Key = Form2ViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String authKey = YLAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String barcodeReaderHistoryKey = YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String bookReaderKey = YLBookReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String bookKey = YLBookViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String couponDetailKey = YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide();
        String[] otherKeys = {YLCouponViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectFreeWordSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLEcConnectSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLMusicViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
            YLPointCardViewModel_HiltModules_KeyModule_ProvideFactory.provide()};
        String[] elements = new String[12];
        elements[0] = form2Key;
        elements[1] = authKey;
        elements[2] = barcodeReaderHistoryKey;
        elements[3] = bookReaderKey;
        elements[4] = bookKey;
        elements[5] = couponDetailKey;
        System.arraycopy(otherKeys, 0, elements, 6, 6);
        return ImmutableSet.copyOf(elements);
      }

      /**
       * The main activity receives a new RequestCacheObservable, the shared notifier, a new
       * AuthenticationManager, and Gson taken straight from ApplicationModule rather than through
       * gson().
       */
      @Override
      public void injectYLMainActivity(YLMainActivity ylMainActivity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(ylMainActivity, singletonComponent.requestCacheObservable());
        YLMainActivity_MembersInjector.injectNotifier(ylMainActivity, singletonComponent.notifier());
        YLMainActivity_MembersInjector.injectAuthenticationManager(ylMainActivity, singletonComponent.authenticationManager());
        YLMainActivity_MembersInjector.injectGson(ylMainActivity, ApplicationModule_ProvideGsonFactory.provideGson(singletonComponent.applicationModule));
      }

      /**
       * Gets the memoized barcode history repository, the same instance that sits behind the
       * history use case and its view model.
       */
      @Override
      public void injectYLBarcodeReaderActivity(
          YLBarcodeReaderActivity ylBarcodeReaderActivity) {
        YLBarcodeReaderActivity_MembersInjector.injectRepository(ylBarcodeReaderActivity, singletonComponent.barcodeReaderHistoryRepository());
      }

      /**
       * Injects nothing; this activity receives no members from the graph.
       */
      @Override
      public void injectForPreviewHiltFragmentActivity(
          ForPreviewHiltFragmentActivity forPreviewHiltFragmentActivity) {
      }

      @Override
      public void injectFullScreenFragmentActivity(
          FullScreenFragmentActivity fullScreenFragmentActivity) {
      }

      /**
       * The base fragment activity receives only a new RequestCacheObservable over the shared
       * client.
       */
      @Override
      public void injectYLFragmentBaseActivity(
          YLFragmentBaseActivity ylFragmentBaseActivity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(ylFragmentBaseActivity, singletonComponent.requestCacheObservable());
      }

      /**
       * Like the other empty methods in this class, this injects no members into the activity.
       */
      @Override
      public void injectYLARCoreActivity(YLARCoreActivity ylarCoreActivity) {
      }

      @Override
      public void injectYLAuthActivity(YLAuthActivity ylAuthActivity) {
      }

      @Override
      public void injectYLBookReaderActivity(YLBookReaderActivity ylBookReaderActivity) {
      }

      @Override
      public void injectYLPdfReaderActivity(YLPdfReaderActivity ylPdfReaderActivity) {
      }

      @Override
      public void injectYLPhotoFrameActivity(YLPhotoFrameActivity ylPhotoFrameActivity) {
      }

      @Override
      public void injectYLPrSearchActivity(YLPrSearchActivity ylPrSearchActivity) {
      }

      /**
       * The full-screen point card activity gets only a new RequestCacheObservable, through the
       * same injector the base fragment activity uses.
       */
      @Override
      public void injectYLPointCardFullScreenActivity(
          YLPointCardFullScreenActivity ylPointCardFullScreenActivity) {
        YLFragmentActivity_MembersInjector.injectRequestCacheObservable(ylPointCardFullScreenActivity, singletonComponent.requestCacheObservable());
      }

      /**
       * Splash receives the shared OkHttpClient, a new AuthenticationManager and a new
       * RequestCacheObservable wrapping that same client.
       */
      @Override
      public void injectYLSplashActivity(YLSplashActivity ylSplashActivity) {
        YLSplashActivity_MembersInjector.injectOkHttpClient(ylSplashActivity, singletonComponent.okHttpClient());
        YLSplashActivity_MembersInjector.injectAuthenticationManager(ylSplashActivity, singletonComponent.authenticationManager());
        YLSplashActivity_MembersInjector.injectRequestCacheObservable(ylSplashActivity, singletonComponent.requestCacheObservable());
      }

      @Override
      public void injectYLVideoActivity(YLVideoActivity ylVideoActivity) {
      }

      @Override
      public void injectYLWebActivity(YLWebActivity ylWebActivity) {
      }

      @Override
      public void injectYLWelcomeActivity(YLWelcomeActivity ylWelcomeActivity) {
      }

      /**
       * Builder for view components; it ignores both the view and its parents.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder(singletonComponent, activityRetainedComponent, activityComponent);
      }

      /**
       * Keeps none of its parents and ignores the view passed in. build() returns an empty
       * component, so views have no injected members here.
       */
      public static final class ViewCBuilder implements ViewComponentBuilder {
        public ViewCBuilder(
            DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent) {
        }

        @Override
        public ViewCBuilder view(View view) {
          // The view argument is dropped. build() checks nothing, so calling view(...) first
          // changes nothing.
          return this;
        }

        @Override
        public YLApplication_HiltComponents.ViewC build() {
          return new YLApplication_HiltComponents.ViewC() {
          };
        }
      }

      /**
       * Per-fragment component holding references to the root, retained and activity components.
       * Fragment injections draw from root singletons, and view models resolve through the
       * activity's factory.
       */
      public static final class FragmentCI extends YLApplication_HiltComponents.FragmentC {
        public final FragmentCI fragmentComponent = this;

        public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

        public final ActivityRetainedCImpl activityRetainedComponent;

        public final ActivityCImpl activityComponent;

        public FragmentCI(
            DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent,
            Fragment fragmentParam) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.activityComponent = activityComponent;
        }

        /**
         * Delegates to the activity, so a fragment's view models use the activity's retained scope
         * and key set. Each call still builds a new factory-factory there.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          return activityComponent.getHiltInternalFactoryFactory();
        }

        /**
         * The builder returned keeps no state and yields an empty component, as
         * ViewWithFragmentCBuilder shows.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          return new ViewWithFragmentCBuilder(singletonComponent, activityRetainedComponent, activityComponent, fragmentComponent);
        }

        @Override
        public void injectYLEcConnectSearchMultipleSelectionFragment(
            YLEcConnectSearchMultipleSelectionFragment ylEcConnectSearchMultipleSelectionFragment) {
        }

        @Override
        public void injectForm2Fragment(Form2Fragment form2Fragment) {
        }

        @Override
        public void injectYLEcConnectSearchFragment(YLEcConnectSearchFragment ylEcConnectSearchFragment) {
        }

        @Override
        public void injectYLEcConnectFreeWordSearchFragment(
            YLEcConnectFreeWordSearchFragment ylEcConnectFreeWordSearchFragment) {
        }

        @Override
        public void injectYLMusicFragment(YLMusicFragment ylMusicFragment) {
        }

        /**
         * The request-cache fragment receives a new RequestCacheObservable over the shared client.
         */
        @Override
        public void injectRequestCacheFragment(RequestCacheFragment requestCacheFragment) {
          RequestCacheFragment_MembersInjector.injectRequestCacheObservable(requestCacheFragment, singletonComponent.requestCacheObservable());
        }

        /**
         * The shared OkHttpClient plus a new RequestCacheObservable over that same client. The
         * vertical home fragment below is wired the same way.
         */
        @Override
        public void injectYLHomeHorizontalFragment(
            YLHomeHorizontalFragment ylHomeHorizontalFragment) {
          YLHomeHorizontalFragment_MembersInjector.injectClient(ylHomeHorizontalFragment, singletonComponent.okHttpClient());
          YLHomeHorizontalFragment_MembersInjector.injectRequestCacheObservable(ylHomeHorizontalFragment, singletonComponent.requestCacheObservable());
        }

        @Override
        public void injectYLHomeVerticalFragment(YLHomeVerticalFragment ylHomeVerticalFragment) {
          YLHomeVerticalFragment_MembersInjector.injectClient(ylHomeVerticalFragment, singletonComponent.okHttpClient());
          YLHomeVerticalFragment_MembersInjector.injectRequestCacheObservable(ylHomeVerticalFragment, singletonComponent.requestCacheObservable());
        }

        @Override
        public void injectYLAuthFragment(YLAuthFragment ylAuthFragment) {
        }

        @Override
        public void injectYLBarcodeReaderHistoryFragment(
            YLBarcodeReaderHistoryFragment ylBarcodeReaderHistoryFragment) {
        }

        @Override
        public void injectYLBookFragment(YLBookFragment ylBookFragment) {
        }

        /**
         * The notification dialog gets the shared OkHttpClient and a new RequestCacheObservable
         * over it, in that order.
         */
        @Override
        public void injectYLNotificationDialogFragment(
            YLNotificationDialogFragment ylNotificationDialogFragment) {
          YLNotificationDialogFragment_MembersInjector.injectClient(ylNotificationDialogFragment, singletonComponent.okHttpClient());
          YLNotificationDialogFragment_MembersInjector.injectRequestCacheObservable(ylNotificationDialogFragment, singletonComponent.requestCacheObservable());
        }

        /**
         * Gets the memoized notification use case, the same one wrapped by the shared notifier.
         */
        @Override
        public void injectYLNotificationFragment(YLNotificationFragment ylNotificationFragment) {
          YLNotificationFragment_MembersInjector.injectUseCase(ylNotificationFragment, singletonComponent.notificationUseCase());
        }

        /**
         * Resolves the photo frame use case inline with the root's sentinel pattern and stores it
         * back into the root field, so every photo frame fragment shares it. Its repository and
         * remote source are memoized too.
         */
        @Override
        public void injectYLPhotoFrameFragment(YLPhotoFrameFragment ylPhotoFrameFragment) {
          DaggerYLApplication_HiltComponents_SingletonC component = singletonComponent;
          Object local = component.photoFrameUseCaseInstance;
          if (local instanceof MemoizedSentinel) {
            synchronized (local) {
              local = component.photoFrameUseCaseInstance;
              if (local instanceof MemoizedSentinel) {
                local = new YLPhotoFrameUseCase(component.photoFrameRepository());
                component.photoFrameUseCaseInstance = DoubleCheck.reentrantCheck(component.photoFrameUseCaseInstance, local);
              }
            }
          }
          YLPhotoFrameFragment_MembersInjector.injectUseCase(ylPhotoFrameFragment, (YLPhotoFrameUseCase) local);
        }

        @Override
        public void injectYLCouponDetailFragment(
            YLCouponDetailFragment ylCouponDetailFragment) {
        }

        @Override
        public void injectYLCouponFragment(YLCouponFragment ylCouponFragment) {
        }

        @Override
        public void injectYLPointCardContentFragment(
            YLPointCardContentFragment ylPointCardContentFragment) {
        }

        /**
         * Each injection obtains a point card repository from Point2Module through a call separate
         * from the one the point card view model makes. The cookie manager also comes directly
         * from ApplicationModule.
         */
        @Override
        public void injectYLPointCardFragment(YLPointCardFragment ylPointCardFragment) {
          DaggerYLApplication_HiltComponents_SingletonC component = singletonComponent;
          YLPointCardFragment_MembersInjector.injectRepository(ylPointCardFragment, Point2Module_RepositoryFactory.repository(component.point2Module, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule), component.service()));
          YLPointCardFragment_MembersInjector.injectCookieManager(ylPointCardFragment, ApplicationModule_ProvideCookieManagerFactory.provideCookieManager(singletonComponent.applicationModule));
        }

        /**
         * Stateless builder: parents and view are ignored, and build() returns an empty component
         * with no injections.
         */
        public static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
          public ViewWithFragmentCBuilder(
              DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
              ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent,
              FragmentCI fragmentCI) {
          }

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            return this;
          }

          @Override
          public YLApplication_HiltComponents.ViewWithFragmentC build() {
            return new YLApplication_HiltComponents.ViewWithFragmentC() {
            };
          }
        }
      }

      /**
       * Builder for fragment components; fragment(...) must be called with a non-null fragment
       * before build().
       */
      public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;

        public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

        public final ActivityRetainedCImpl activityRetainedComponent;

        public final ActivityCImpl activityComponent;

        public FragmentCBuilder(
            DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
            ActivityRetainedCImpl activityRetainedComponent, ActivityCImpl activityComponent) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.activityComponent = activityComponent;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // Rejects null at once with NullPointerException.
          Objects.requireNonNull(fragment);
          this.fragment = fragment;
          return this;
        }

        @Override
        public YLApplication_HiltComponents.FragmentC build() {
          // Throws IllegalStateException when no fragment was set.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCI(singletonComponent, activityRetainedComponent, activityComponent, fragment);
        }
      }
    }

    /**
     * Builder for activity components; activity(...) must be called with a non-null activity
     * before build().
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
      public Activity activity;

      public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

      public final ActivityRetainedCImpl activityRetainedComponent;

      public ActivityCBuilder(
          DaggerYLApplication_HiltComponents_SingletonC singletonComponent,
          ActivityRetainedCImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        Objects.requireNonNull(activity);
        this.activity = activity;
        return this;
      }

      @Override
      public YLApplication_HiltComponents.ActivityC build() {
        // Throws IllegalStateException when no activity was set. The activity itself is then
        // passed on to ActivityCImpl.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(singletonComponent, activityRetainedComponent, activity);
      }
    }
  }

  /**
   * Needs no input: each build() creates a new retained component over this root.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final DaggerYLApplication_HiltComponents_SingletonC singletonComponent;

    public ActivityRetainedCBuilder(
        DaggerYLApplication_HiltComponents_SingletonC singletonComponent) {
      this.singletonComponent = singletonComponent;
    }

    @Override
    public YLApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonComponent);
    }
  }

  /**
   * Collects module instances. Only applicationContextModule is required; the other six get a new
   * default instance in build() when left unset.
   */
  public static final class Builder {
    public WorkerModule workerModule;

    public ApplicationContextModule applicationContextModule;

    public OkHttpClientModule okHttpClientModule;

    public ApplicationModule applicationModule;

    public NetworkModule networkModule;

    public DispatcherModule dispatcherModule;

    public Point2Module point2Module;

    public Builder() {
    }

    public Builder workerModule(WorkerModule workerModule) {
      // Setters reject null right away with NullPointerException, so a field is null only if its
      // setter was never called.
      Objects.requireNonNull(workerModule);
      this.workerModule = workerModule;
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      Objects.requireNonNull(applicationContextModule);
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public Builder okHttpClientModule(OkHttpClientModule okHttpClientModule) {
      Objects.requireNonNull(okHttpClientModule);
      this.okHttpClientModule = okHttpClientModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      Objects.requireNonNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      Objects.requireNonNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    public Builder dispatcherModule(DispatcherModule dispatcherModule) {
      Objects.requireNonNull(dispatcherModule);
      this.dispatcherModule = dispatcherModule;
      return this;
    }

    public Builder point2Module(Point2Module point2Module) {
      Objects.requireNonNull(point2Module);
      this.point2Module = point2Module;
      return this;
    }

    /**
     * For example, a Builder given only applicationContextModule yields a component with six newly
     * made modules. A Builder with no applicationContextModule fails here before anything is
     * constructed.
     */
    public YLApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when the application context module was never set. No default
      // exists for it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (dispatcherModule == null) {
        this.dispatcherModule = new DispatcherModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (okHttpClientModule == null) {
        this.okHttpClientModule = new OkHttpClientModule();
      }
      if (point2Module == null) {
        this.point2Module = new Point2Module();
      }
      if (workerModule == null) {
        this.workerModule = new WorkerModule();
      }
      // Argument order follows the constructor signature, which differs from this Builder's field
      // order. The module types are all distinct, so swapped arguments would not compile.
      return new DaggerYLApplication_HiltComponents_SingletonC(applicationContextModule, applicationModule, dispatcherModule, networkModule, okHttpClientModule, point2Module, workerModule);
    }
  }
}
