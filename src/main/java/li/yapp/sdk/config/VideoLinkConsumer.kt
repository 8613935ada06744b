/*
 * Opens the video from the first link of the first entry in a video detail response. Video MIME
 * types and the two HLS playlist types open the in-app YLVideoActivity. Any other type sends video
 * play screen tracking and opens a vnd.youtube intent built from the third path segment.
 */
package li.yapp.sdk.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.video.data.api.YLVideoDetailJSON
import li.yapp.sdk.features.video.presentation.view.YLVideoActivity
import li.yapp.sdk.model.gson.YLEntry

internal class VideoLinkConsumer<T>(
        private val context: Context
) : Consumer<T> {

    override fun accept(response: T) {

        // The entry list must be non-empty and its first item must be a YLEntry, otherwise this
        // line throws.
        val entry = (response as YLVideoDetailJSON)
                .feed
                .entry[0] as YLEntry

        val link = entry.link
        val href = link[0]._href
        val type = link[0]._type

        val intent = when {

            type.startsWith("video/") || type == "application/x-mpegURL" || type == "application/vnd.apple.mpegURL" -> {

                YLVideoActivity.createVideoIntent(context, href, true, entry.title, entry.id)
            }

            else -> {

                if (context is Activity) YLAnalytics.sendScreenTrackingForVideoPlay(context, entry.title, entry.id)

                // For example, path "/embed/abc" splits into "", "embed" and "abc", so index 2
                // gives "abc". A path with fewer segments throws, because ?: only covers a null
                // path.
                val videoId = Uri.parse(href).path?.split("/")?.toTypedArray()?.get(2) ?: ""

                Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
                        .apply {

                            putExtra("VIDEO_ID", videoId)

                        }

            }

        }

        // If no installed activity handles the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent)

    }

}
