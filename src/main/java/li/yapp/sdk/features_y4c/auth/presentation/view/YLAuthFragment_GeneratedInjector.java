package li.yapp.sdk.features_y4c.auth.presentation.view;

/**
 * What Hilt would generate for YLAuthFragment: the injection method of its fragment component.
 */
public interface YLAuthFragment_GeneratedInjector {
  /**
   * Implemented by the fragment component; Hilt_YLAuthFragment.inject calls it once.
   */
  void injectYLAuthFragment(YLAuthFragment yLAuthFragment);
}
