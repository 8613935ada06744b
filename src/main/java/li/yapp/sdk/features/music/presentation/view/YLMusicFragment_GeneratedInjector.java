package li.yapp.sdk.features.music.presentation.view;

/**
 * What Hilt would generate for YLMusicFragment: the injection method of its fragment component.
 */
public interface YLMusicFragment_GeneratedInjector {
  /**
   * The fragment component implements this; inject casts its component to it.
   */
  void injectYLMusicFragment(YLMusicFragment yLMusicFragment);
}
