package li.yapp.sdk.features.ebook.presentation.view;

/**
 * What Hilt would generate for YLBookReaderActivity: the injection method of its activity component.
 */
public interface YLBookReaderActivity_GeneratedInjector {
  /**
   * The activity component implements this; Hilt_YLBookReaderActivity casts its component to it.
   */
  void injectYLBookReaderActivity(YLBookReaderActivity yLBookReaderActivity);
}
