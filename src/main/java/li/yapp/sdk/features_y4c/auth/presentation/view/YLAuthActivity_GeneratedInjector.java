package li.yapp.sdk.features_y4c.auth.presentation.view;

/**
 * What Hilt would generate for YLAuthActivity: the injection method of its activity component.
 */
public interface YLAuthActivity_GeneratedInjector {
  /**
   * Implemented by the activity component; Hilt_YLAuthActivity.inject calls it once.
   */
  void injectYLAuthActivity(YLAuthActivity yLAuthActivity);
}
