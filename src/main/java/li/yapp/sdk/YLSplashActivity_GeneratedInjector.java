package li.yapp.sdk;

/**
 * What Hilt would generate for YLSplashActivity: the injection method of its activity component.
 */
public interface YLSplashActivity_GeneratedInjector {
  /**
   * The activity component implements this, and Hilt_YLSplashActivity casts its component to it.
   */
  void injectYLSplashActivity(YLSplashActivity yLSplashActivity);
}
