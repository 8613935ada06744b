package li.yapp.sdk.features.coupon.presentation.view;

/**
 * What Hilt would generate for YLCouponFragment: the injection method of its fragment component.
 */
public interface YLCouponFragment_GeneratedInjector {
  /**
   * Called once per fragment instance, guarded by the injected flag.
   */
  void injectYLCouponFragment(YLCouponFragment yLCouponFragment);
}
