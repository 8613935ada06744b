package li.yapp.sdk.features.photoframe.presentation.view;

/**
 * What Hilt would generate for YLPhotoFrameFragment: the injection method of its fragment component.
 */
public interface YLPhotoFrameFragment_GeneratedInjector {
  /**
   * Sets the fragment's injected members; called from Hilt_YLPhotoFrameFragment.inject().
   */
  void injectYLPhotoFrameFragment(YLPhotoFrameFragment yLPhotoFrameFragment);
}
