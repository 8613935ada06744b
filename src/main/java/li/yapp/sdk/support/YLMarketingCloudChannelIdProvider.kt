/*
 * Supplies the notification channel for every Marketing Cloud notification: it ignores the message
 * and returns the default channel id from string resources, so all such notifications share one
 * channel.
 */
package li.yapp.sdk.support

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import li.yapp.sdk.R

/**
 * 通知channel Idを設定する。
 */
internal object YLMarketingCloudChannelIdProvider :
    NotificationManager.NotificationChannelIdProvider {
    override fun getNotificationChannelId(
        context: Context, message: NotificationMessage
    ): String =
        context.getString(R.string.notification_channel_default_id)
}
