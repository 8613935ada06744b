package li.yapp.sdk.features.barcode.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLBarcodeReaderHistoryViewModel's key module: the key under which the
 * view model factory map holds YLBarcodeReaderHistoryViewModel.
 */
public final class YLBarcodeReaderHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The key is the view model's full class name, so it must follow the class if it is renamed or
    // moved.
    return "li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel";
  }
}
