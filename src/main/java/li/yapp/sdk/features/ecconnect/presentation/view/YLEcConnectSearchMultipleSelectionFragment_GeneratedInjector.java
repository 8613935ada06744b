package li.yapp.sdk.features.ecconnect.presentation.view;

/**
 * What Hilt would generate for YLEcConnectSearchMultipleSelectionFragment: the injection method of its fragment component.
 */
public interface YLEcConnectSearchMultipleSelectionFragment_GeneratedInjector {
  /**
   * The fragment component implements this to inject YLEcConnectSearchMultipleSelectionFragment.
   */
  void injectYLEcConnectSearchMultipleSelectionFragment(YLEcConnectSearchMultipleSelectionFragment yLEcConnectSearchMultipleSelectionFragment);
}
