package li.yapp.sdk.view.activity;

/**
 * What Hilt would generate for YLMainActivity: the injection method of its activity component.
 */
public interface YLMainActivity_GeneratedInjector {
  /**
   * Called at most once per activity, from Hilt_YLMainActivity.inject.
   */
  void injectYLMainActivity(YLMainActivity yLMainActivity);
}
