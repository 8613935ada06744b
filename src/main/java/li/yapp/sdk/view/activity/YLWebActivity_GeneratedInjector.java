package li.yapp.sdk.view.activity;

/**
 * What Hilt would generate for YLWebActivity: the injection method of its activity component.
 */
public interface YLWebActivity_GeneratedInjector {
  /**
   * Fills the given activity's injected members.
   */
  void injectYLWebActivity(YLWebActivity yLWebActivity);
}
