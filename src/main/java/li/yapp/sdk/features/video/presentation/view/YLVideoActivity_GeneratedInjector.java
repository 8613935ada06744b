package li.yapp.sdk.features.video.presentation.view;

/**
 * What Hilt would generate for YLVideoActivity: the injection method of its activity component.
 */
public interface YLVideoActivity_GeneratedInjector {
  /**
   * Implemented by the activity component; the activity's base class calls it once to inject the
   * activity.
   */
  void injectYLVideoActivity(YLVideoActivity yLVideoActivity);
}
