package li.yapp.sdk.features.news.presentation.view;

/**
 * What Hilt would generate for YLPrSearchActivity: the injection method of its activity component.
 */
public interface YLPrSearchActivity_GeneratedInjector {
  /**
   * Implemented by the activity component; sets YLPrSearchActivity's injected members.
   */
  void injectYLPrSearchActivity(YLPrSearchActivity yLPrSearchActivity);
}
