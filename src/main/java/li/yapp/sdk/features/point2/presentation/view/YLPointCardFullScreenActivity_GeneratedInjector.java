package li.yapp.sdk.features.point2.presentation.view;

/**
 * What Hilt would generate for YLPointCardFullScreenActivity: the injection method of its activity component.
 */
public interface YLPointCardFullScreenActivity_GeneratedInjector {
  /**
   * Sets the activity's injected members through its activity component.
   */
  void injectYLPointCardFullScreenActivity(YLPointCardFullScreenActivity yLPointCardFullScreenActivity);
}
