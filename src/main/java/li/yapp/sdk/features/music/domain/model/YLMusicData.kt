package li.yapp.sdk.features.music.domain.model

import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel

/**
 * An album as the music screen shows it: its feed id (also the media id of its track list in
 * the music service), title, artist, image, one cell per track and the screen's colours.
 */
data class YLMusicData(
    val id: String,
    val albumName: String,
    val artistName: String,
    val albumImageUrl: String,
    val cells: List<YLMusicCell>,
    val designConfig: YLMusicViewModel.DesignConfig
)
