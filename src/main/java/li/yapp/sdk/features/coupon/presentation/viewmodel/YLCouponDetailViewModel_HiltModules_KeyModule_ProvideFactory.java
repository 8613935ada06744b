package li.yapp.sdk.features.coupon.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLCouponDetailViewModel's key module: the key under which the view model
 * factory map holds YLCouponDetailViewModel.
 */
public final class YLCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Equals the view model's fully qualified class name; moving or renaming that class needs this
   * changed.
   */
  public static String provide() {
    return "li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel";
  }
}
