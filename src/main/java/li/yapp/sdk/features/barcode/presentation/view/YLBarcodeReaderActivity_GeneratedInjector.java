package li.yapp.sdk.features.barcode.presentation.view;

/**
 * What Hilt would generate for YLBarcodeReaderActivity: the injection method of its activity component.
 */
public interface YLBarcodeReaderActivity_GeneratedInjector {
  /**
   * The activity component implements this, and inject() reaches it through a cast.
   */
  void injectYLBarcodeReaderActivity(YLBarcodeReaderActivity yLBarcodeReaderActivity);
}
