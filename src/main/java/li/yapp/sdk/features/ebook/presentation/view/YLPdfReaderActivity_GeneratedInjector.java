package li.yapp.sdk.features.ebook.presentation.view;

/**
 * What Hilt would generate for YLPdfReaderActivity: the injection method of its activity component.
 */
public interface YLPdfReaderActivity_GeneratedInjector {
  /**
   * The activity component implements this; Hilt_YLPdfReaderActivity casts its component to it.
   */
  void injectYLPdfReaderActivity(YLPdfReaderActivity yLPdfReaderActivity);
}
