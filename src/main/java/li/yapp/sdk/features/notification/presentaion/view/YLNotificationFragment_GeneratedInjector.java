package li.yapp.sdk.features.notification.presentaion.view;

/**
 * What Hilt would generate for YLNotificationFragment: the injection method of its fragment component.
 */
public interface YLNotificationFragment_GeneratedInjector {
  /**
   * Implemented by the fragment component; sets YLNotificationFragment's injected members.
   */
  void injectYLNotificationFragment(YLNotificationFragment yLNotificationFragment);
}
