package li.yapp.sdk.features.notification.presentaion.view;

/**
 * What Hilt would generate for YLNotificationDialogFragment: the injection method of its fragment component.
 */
public interface YLNotificationDialogFragment_GeneratedInjector {
  /**
   * Implemented by the fragment component; sets YLNotificationDialogFragment's injected members.
   */
  void injectYLNotificationDialogFragment(YLNotificationDialogFragment yLNotificationDialogFragment);
}
