package li.yapp.sdk.di.preview;

/**
 * What Hilt would generate for ForPreviewHiltFragmentActivity: the injection method of its activity component.
 */
public interface ForPreviewHiltFragmentActivity_GeneratedInjector {
  /**
   * The activity component implements this; inject() casts the component to it.
   */
  void injectForPreviewHiltFragmentActivity(ForPreviewHiltFragmentActivity forPreviewHiltFragmentActivity);
}
