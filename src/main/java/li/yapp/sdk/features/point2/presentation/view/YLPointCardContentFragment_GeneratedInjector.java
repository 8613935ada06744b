package li.yapp.sdk.features.point2.presentation.view;

/**
 * What Hilt would generate for YLPointCardContentFragment: the injection method of its fragment component.
 */
public interface YLPointCardContentFragment_GeneratedInjector {
  /**
   * Sets the fragment's injected members through its fragment component.
   */
  void injectYLPointCardContentFragment(YLPointCardContentFragment yLPointCardContentFragment);
}
