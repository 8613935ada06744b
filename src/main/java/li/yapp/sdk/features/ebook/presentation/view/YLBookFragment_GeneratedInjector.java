package li.yapp.sdk.features.ebook.presentation.view;

/**
 * What Hilt would generate for YLBookFragment: the injection method of its fragment component.
 */
public interface YLBookFragment_GeneratedInjector {
  /**
   * The fragment component implements this; Hilt_YLBookFragment casts its component to it.
   */
  void injectYLBookFragment(YLBookFragment yLBookFragment);
}
