package li.yapp.sdk.view.activity;

/**
 * What Hilt would generate for YLFragmentBaseActivity: the injection method of its activity component.
 */
public interface YLFragmentBaseActivity_GeneratedInjector {
  /**
   * Called at most once per activity, from Hilt_YLFragmentBaseActivity.inject.
   */
  void injectYLFragmentBaseActivity(YLFragmentBaseActivity yLFragmentBaseActivity);
}
