package li.yapp.sdk.features.animationlayout.presentation.view;

/**
 * What Hilt would generate for YLHomeVerticalFragment: the injection method of its fragment component.
 */
public interface YLHomeVerticalFragment_GeneratedInjector {
  /**
   * The fragment component implements this; inject() casts the component to it.
   */
  void injectYLHomeVerticalFragment(YLHomeVerticalFragment yLHomeVerticalFragment);
}
