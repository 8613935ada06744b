package li.yapp.sdk.features.ebook.presentation.viewmodel;

import dagger.internal.Factory;

/**
 * What Hilt would generate for YLPdfReaderViewModel's key module: the key under which the view model
 * factory map holds YLPdfReaderViewModel.
 */
public final class YLPdfReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Must equal YLPdfReaderViewModel's full class name, the key the factory map is looked up by.
   */
  public static String provide() {
    return "li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel";
  }
}
