package li.yapp.sdk.features.video.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/**
 * A video: its first entry's first link is the video (a file, an HLS playlist or a YouTube page).
 */
@Keep
class YLVideoDetailJSON {
    /**
     * An empty feed unless the response sets one.
     */
    var feed: YLFeed<YLEntry> = YLFeed()
}
