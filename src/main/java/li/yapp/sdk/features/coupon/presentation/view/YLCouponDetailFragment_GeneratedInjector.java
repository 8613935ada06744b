package li.yapp.sdk.features.coupon.presentation.view;

/**
 * What Hilt would generate for YLCouponDetailFragment: the injection method of its fragment component.
 */
public interface YLCouponDetailFragment_GeneratedInjector {
  /**
   * inject() casts the fragment component to this type and calls it once.
   */
  void injectYLCouponDetailFragment(YLCouponDetailFragment yLCouponDetailFragment);
}
