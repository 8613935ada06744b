package li.yapp.sdk.application;

/**
 * What Hilt would generate for YLApplication: the injection method of its component.
 */
public interface YLApplication_GeneratedInjector {
  /**
   * SingletonC implements this, so YLApplication is injected from the singleton component.
   */
  void injectYLApplication(YLApplication ylApplication);
}
