/*
 * Receives FCM pushes and routes each one to a single handler, checked in this order: Repro,
 * Marketing Cloud, a silent push when content-available is "1", and then a visible notification
 * when an id is present. A message that matches none of these produces nothing. A new token is
 * forwarded to the token sender and to Repro.
 */
package li.yapp.sdk.service

import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLRepro

@AndroidEntryPoint(FirebaseMessagingService::class)
class YLFirebaseMessagingService : Hilt_YLFirebaseMessagingService() {

    companion object{
        val TAG = YLFirebaseMessagingService::class.java.simpleName
    }

    /**
     * Set by Hilt injection. It is used by the silent-push path and by token sending.
     */
    @Inject lateinit var requestCacheObservable: RequestCacheObservable
    @Inject lateinit var notifier : YLNotifier

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Timber.tag(TAG).d("[onMessageReceived] message=$message")

        message?.let { remoteMessage ->
            val data = remoteMessage.data
            val pushMessage = data["message"]
            val id = data["id"]
            val imageUrl = data["image-url"]
            val contentAvailable = data["content-available"]

            /** Reproプッシュの判定 */
            if (YLRepro.isReproPush(this, data)) {
                return
            }
            /** Marketing Cloudプッシュの判定 */
            val cloud = YLMarketingCloud
            if (cloud.isMarketingCloudPush(remoteMessage)) {
                cloud.handleMessage(remoteMessage)
                return
            }
            /** silentプッシュの判定 */
            if (contentAvailable == "1") {
                notifier.notifyGCMSilent(requestCacheObservable)
                return
            }

            // A missing or empty id drops the push, even when it carries message text or an image
            // URL.
            if (!id.isNullOrEmpty()) {
                if(imageUrl.isNullOrEmpty()){
                    notifier.notifyGCMMessage(id, pushMessage) //画像パスがなければテキストプッシュ
                }else{
                    // Glide を使って、Bitmapで画像を取得する
                    val bitmap: Bitmap? = try{
                        // submit().get() blocks this thread until the image loads. If loading
                        // fails, the bitmap stays null and the notification is still posted
                        // without it.
                        Glide.with(this).asBitmap().load(imageUrl).submit().get()
                    }catch(e: Exception){
                        null
                    }
                    notifier.notifyGCMMessage(id, pushMessage, bitmap)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token argument is not passed here. sendToken receives only the context and the
        // request cache.
        YLFirebase.sendToken(this,requestCacheObservable)
        YLRepro.setRegistrationID(token)
    }
}
