package li.yapp.sdk.features.ecconnect.presentation.view;

/**
 * What Hilt would generate for YLEcConnectFreeWordSearchFragment: the injection method of its fragment component.
 */
public interface YLEcConnectFreeWordSearchFragment_GeneratedInjector {
  /**
   * The fragment component implements this to inject YLEcConnectFreeWordSearchFragment.
   */
  void injectYLEcConnectFreeWordSearchFragment(YLEcConnectFreeWordSearchFragment yLEcConnectFreeWordSearchFragment);
}
