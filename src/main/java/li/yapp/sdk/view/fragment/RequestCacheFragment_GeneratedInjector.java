package li.yapp.sdk.view.fragment;

/**
 * What Hilt would generate for RequestCacheFragment: the injection method of its fragment component.
 */
public interface RequestCacheFragment_GeneratedInjector {
  /**
   * Fills the fragment's injected members; inject() calls it once per instance.
   */
  void injectRequestCacheFragment(RequestCacheFragment requestCacheFragment);
}
