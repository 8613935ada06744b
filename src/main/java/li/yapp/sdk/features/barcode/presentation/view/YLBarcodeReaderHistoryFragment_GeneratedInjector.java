package li.yapp.sdk.features.barcode.presentation.view;

/**
 * What Hilt would generate for YLBarcodeReaderHistoryFragment: the injection method of its fragment component.
 */
public interface YLBarcodeReaderHistoryFragment_GeneratedInjector {
  /**
   * The fragment component implements this, and inject() reaches it through a cast.
   */
  void injectYLBarcodeReaderHistoryFragment(YLBarcodeReaderHistoryFragment yLBarcodeReaderHistoryFragment);
}
