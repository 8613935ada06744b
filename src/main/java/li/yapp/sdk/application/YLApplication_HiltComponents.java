/*
 * Declares the Hilt component tree for YLApplication as abstract nested classes, one for each
 * scope: singleton, activity-retained, activity, fragment, service, view model, view and
 * view-with-fragment. Each class gathers, only through the interfaces it implements, the injection
 * methods for the app's classes in that scope and the Hilt entry points that the component
 * managers use to reach the builder of the next component down. Control runs from SingletonC to
 * ActivityRetainedC to ActivityC, then to FragmentC and ViewC, and from FragmentC to
 * ViewWithFragmentC; ServiceC and ViewModelC hang off the singleton and retained levels. An
 * Android class can be injected only by the component whose interface list holds its injector.
 */
package li.yapp.sdk.application;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import li.yapp.sdk.YLSplashActivity_GeneratedInjector;
import li.yapp.sdk.di.ApplicationEntryPoint;
import li.yapp.sdk.di.preview.ForPreviewHiltFragmentActivity_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeHorizontalFragment_GeneratedInjector;
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment_GeneratedInjector;
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderHistoryFragment_GeneratedInjector;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponDetailFragment_GeneratedInjector;
import li.yapp.sdk.features.coupon.presentation.view.YLCouponFragment_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookFragment_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLBookReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.ebook.presentation.view.YLPdfReaderActivity_GeneratedInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectFreeWordSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragment_GeneratedInjector;
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchMultipleSelectionFragment_GeneratedInjector;
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment_GeneratedInjector;
import li.yapp.sdk.features.introduction.presentation.view.YLWelcomeActivity_GeneratedInjector;
import li.yapp.sdk.features.music.presentation.view.YLMusicFragment_GeneratedInjector;
import li.yapp.sdk.features.news.presentation.view.YLPrSearchActivity_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationDialogFragment_GeneratedInjector;
import li.yapp.sdk.features.notification.presentaion.view.YLNotificationFragment_GeneratedInjector;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameActivity_GeneratedInjector;
import li.yapp.sdk.features.photoframe.presentation.view.YLPhotoFrameFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFragment_GeneratedInjector;
import li.yapp.sdk.features.point2.presentation.view.YLPointCardFullScreenActivity_GeneratedInjector;
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity_GeneratedInjector;
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthActivity_GeneratedInjector;
import li.yapp.sdk.features_y4c.auth.presentation.view.YLAuthFragment_GeneratedInjector;
import li.yapp.sdk.service.YLFirebaseMessagingService_GeneratedInjector;
import li.yapp.sdk.view.activity.FullScreenFragmentActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLMainActivity_GeneratedInjector;
import li.yapp.sdk.view.activity.YLWebActivity_GeneratedInjector;
import li.yapp.sdk.view.fragment.RequestCacheFragment_GeneratedInjector;

/**
 * What Hilt would generate for YLApplication: the components, each with the entry points and
 * injection methods installed in it. DaggerYLApplication_HiltComponents_SingletonC implements them.
 */
public final class YLApplication_HiltComponents {
  /**
   * The class is only a namespace for the nested components, so it cannot be instantiated.
   */
  private YLApplication_HiltComponents() {
  }

  /**
   * Root component for the whole process. It injects YLApplication itself and exposes
   * ApplicationEntryPoint to code that is not injected. Its two builder entry points are how the
   * activity-retained and service components get created, so every activity and service component
   * starts from here.
   */
  public abstract static class SingletonC implements YLApplication_GeneratedInjector,
      ApplicationEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Outlives single activity instances across configuration changes. It supplies the builder the
   * activity component manager calls for each activity, and the retained-lifecycle entry point.
   * Activity-level components are built from this one, not from SingletonC directly.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * One instance for each activity. An activity class gets its injection only if its injector
   * interface is in this list. The two view-model entry points let the default ViewModel factory
   * be built for an activity, and the fragment and view builder entry points are how those child
   * components are created.
   */
  public abstract static class ActivityC implements YLMainActivity_GeneratedInjector,
      YLBarcodeReaderActivity_GeneratedInjector,
      ForPreviewHiltFragmentActivity_GeneratedInjector,
      FullScreenFragmentActivity_GeneratedInjector,
      YLFragmentBaseActivity_GeneratedInjector,
      YLARCoreActivity_GeneratedInjector,
      YLAuthActivity_GeneratedInjector,
      YLBookReaderActivity_GeneratedInjector,
      YLPdfReaderActivity_GeneratedInjector,
      YLPhotoFrameActivity_GeneratedInjector,
      YLPrSearchActivity_GeneratedInjector,
      YLPointCardFullScreenActivity_GeneratedInjector,
      YLSplashActivity_GeneratedInjector,
      YLVideoActivity_GeneratedInjector,
      YLWebActivity_GeneratedInjector,
      YLWelcomeActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * One instance for each fragment, built from ActivityC. The listed injectors are the only
   * fragments this component can inject. FragmentEntryPoint gives fragments their default
   * ViewModel factory, and the view-with-fragment builder entry point creates views that are
   * attached to a fragment.
   */
  public abstract static class FragmentC implements YLEcConnectSearchMultipleSelectionFragment_GeneratedInjector,
      Form2Fragment_GeneratedInjector,
      YLEcConnectSearchFragment_GeneratedInjector,
      YLEcConnectFreeWordSearchFragment_GeneratedInjector,
      YLMusicFragment_GeneratedInjector,
      RequestCacheFragment_GeneratedInjector,
      YLHomeHorizontalFragment_GeneratedInjector,
      YLHomeVerticalFragment_GeneratedInjector,
      YLAuthFragment_GeneratedInjector,
      YLBarcodeReaderHistoryFragment_GeneratedInjector,
      YLBookFragment_GeneratedInjector,
      YLNotificationDialogFragment_GeneratedInjector,
      YLNotificationFragment_GeneratedInjector,
      YLPhotoFrameFragment_GeneratedInjector,
      YLCouponDetailFragment_GeneratedInjector,
      YLCouponFragment_GeneratedInjector,
      YLPointCardContentFragment_GeneratedInjector,
      YLPointCardFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Holds a single service injector, for the messaging service, so that is the only service with
   * injected fields.
   */
  public abstract static class ServiceC implements YLFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
  }

  /**
   * HiltViewModelFactory reaches the view-model providers through ViewModelFactoriesEntryPoint on
   * this component.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * No injector is listed here, so no plain view class receives injected members from it.
   */
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * Like ViewC, it lists no injector of its own.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
  }
}
