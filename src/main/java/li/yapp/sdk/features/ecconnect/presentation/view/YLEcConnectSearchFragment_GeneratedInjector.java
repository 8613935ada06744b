package li.yapp.sdk.features.ecconnect.presentation.view;

/**
 * What Hilt would generate for YLEcConnectSearchFragment: the injection method of its fragment component.
 */
public interface YLEcConnectSearchFragment_GeneratedInjector {
  /**
   * The fragment component implements this to inject YLEcConnectSearchFragment.
   */
  void injectYLEcConnectSearchFragment(YLEcConnectSearchFragment yLEcConnectSearchFragment);
}
