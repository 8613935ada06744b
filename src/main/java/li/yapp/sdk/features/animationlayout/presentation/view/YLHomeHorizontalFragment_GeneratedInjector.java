package li.yapp.sdk.features.animationlayout.presentation.view;

/**
 * What Hilt would generate for YLHomeHorizontalFragment: the injection method of its fragment component.
 */
public interface YLHomeHorizontalFragment_GeneratedInjector {
  /**
   * The fragment component implements this; inject() casts the component to it.
   */
  void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment yLHomeHorizontalFragment);
}
