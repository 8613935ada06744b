package li.yapp.sdk.view.activity;

/**
 * What Hilt would generate for FullScreenFragmentActivity: the injection method of its activity component.
 */
public interface FullScreenFragmentActivity_GeneratedInjector {
  /**
   * Called at most once per activity, from Hilt_FullScreenFragmentActivity.inject.
   */
  void injectFullScreenFragmentActivity(FullScreenFragmentActivity fullScreenFragmentActivity);
}
