package li.yapp.sdk.features.introduction.presentation.view;

/**
 * What Hilt would generate for YLWelcomeActivity: the injection method of its activity component.
 */
public interface YLWelcomeActivity_GeneratedInjector {
  /**
   * The activity component implements this; inject casts its component to it.
   */
  void injectYLWelcomeActivity(YLWelcomeActivity yLWelcomeActivity);
}
