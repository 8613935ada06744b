package li.yapp.sdk.features.ar.presentation.view;

/**
 * What Hilt would generate for YLARCoreActivity: the injection method of its activity component.
 */
public interface YLARCoreActivity_GeneratedInjector {
  /**
   * The activity component implements this, and inject() casts the generated component to it.
   */
  void injectYLARCoreActivity(YLARCoreActivity yLARCoreActivity);
}
