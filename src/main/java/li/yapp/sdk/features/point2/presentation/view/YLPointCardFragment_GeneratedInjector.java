package li.yapp.sdk.features.point2.presentation.view;

/**
 * What Hilt would generate for YLPointCardFragment: the injection method of its fragment component.
 */
public interface YLPointCardFragment_GeneratedInjector {
  /**
   * Sets the fragment's injected members through its fragment component.
   */
  void injectYLPointCardFragment(YLPointCardFragment yLPointCardFragment);
}
