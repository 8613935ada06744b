package li.yapp.sdk.features.notification.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * The notification list: one entry per notification sent to the app, newest first.
 */
@Keep
class YLNotificationJSON {
    /**
     * Defaults to an empty feed, so a response without one still reads as no entries.
     */
    var feed: Feed = Feed()

    @Keep
    class Feed : YLCommonFeed<Entry>()

    /**
     * A notification; its categories tell its kind ("notification?type", and terms such as
     * "push" or "geofence").
     */
    @Keep
    class Entry : YLEntry() {
        // Empty when the response leaves it out.
        var cell_type: String = ""
    }
}
