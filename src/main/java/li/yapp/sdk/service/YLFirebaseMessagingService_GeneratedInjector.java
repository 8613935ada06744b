package li.yapp.sdk.service;

/**
 * What Hilt would generate for YLFirebaseMessagingService: the injection method of its service
 * component.
 */
public interface YLFirebaseMessagingService_GeneratedInjector {
  /**
   * generatedComponent() is cast to this interface, so the service component must implement it or
   * inject() throws ClassCastException.
   */
  void injectYLFirebaseMessagingService(YLFirebaseMessagingService ylFirebaseMessagingService);
}
