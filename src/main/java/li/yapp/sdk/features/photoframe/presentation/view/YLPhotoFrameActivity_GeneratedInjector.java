package li.yapp.sdk.features.photoframe.presentation.view;

/**
 * What Hilt would generate for YLPhotoFrameActivity: the injection method of its activity component.
 */
public interface YLPhotoFrameActivity_GeneratedInjector {
  /**
   * Sets the activity's injected members; called from Hilt_YLPhotoFrameActivity.inject().
   */
  void injectYLPhotoFrameActivity(YLPhotoFrameActivity yLPhotoFrameActivity);
}
