/*
 * Wraps the Marketing Cloud SDK for push notifications: initialize builds the SDK config from
 * string resources and starts the SDK, and the other functions either inspect intents and push
 * messages or hand work to the SDK. Functions that go through requestSdk run their listener once
 * the SDK is ready, so contact keys, attributes and incoming messages are applied after
 * initialization. Deep links come from the notification message extracted from the launch intent,
 * whose custom "url" key is redirected from YLMainActivity.
 */
package li.yapp.sdk.support

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.notifications.NotificationManager
import li.yapp.sdk.R
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * MarketingCloudへの接続を行うクラスです。内部ではFirebaseを使用しています。
 */
object YLMarketingCloud {
    /**
     * MarketingCloudの初期化をする
     */
    fun initialize(application: Application) {
        Log.d("YLMarketingCloud", "[initialize] application=$application")
        val appID = application.getString(R.string.marketing_cloud_app_id)
        val accessToken = application.getString(R.string.marketing_cloud_access_token)
        val serverURL = application.getString(R.string.marketing_cloud_server_url)
        val MID = application.getString(R.string.marketing_cloud_mid)
        // Only the exact resource value "1" turns on delayed registration; any other value,
        // including an empty one, leaves it off.
        val delayRegistrationEnabled = application.getString(R.string.marketing_cloud_delay_registration_enabled) == "1"

        val FCMSenderID = YLFirebase.senderId

        // 初期化に必要なパラメータが存在するかをチェック
        if (appID.isNotEmpty() && accessToken.isNotEmpty() && serverURL.isNotEmpty() && MID.isNotEmpty()) {
            // Notifications use the notification_small icon and take their channel from
            // YLMarketingCloudChannelIdProvider.
            val customization = NotificationCustomizationOptions.create(R.drawable.notification_small, null, YLMarketingCloudChannelIdProvider)

            val config = MarketingCloudConfig.builder()
                .setApplicationId(appID)
                .setAccessToken(accessToken)
                .setSenderId(FCMSenderID)
                .setMarketingCloudServerUrl(serverURL)
                .setMid(MID)
                .setDelayRegistrationUntilContactKeyIsSet(delayRegistrationEnabled)
                .setNotificationCustomizationOptions(customization)
                .build(application)

            // The initialization result is reported to YLMarketingCloudInitializationListener.
            MarketingCloudSdk.init(application, config, YLMarketingCloudInitializationListener)
        } else {
            Log.d("YLMarketingCloud", "[initialize] MarketingCloud parameters aren't set")
        }
    }

    fun getDeepLink(intent: Intent?): Bundle? {
        Log.d("YLMarketingCloud", "[getDeepLink] intent=$intent")

        // Copies only the notification message bytes into a new Bundle; a null intent or one
        // without that extra yields null.
        return intent?.let {
            return if (it.hasExtra("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE")) Bundle().apply {
                putByteArray(
                    "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE",
                    it.getByteArrayExtra("com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE")
                )
            } else null
        } ?: null
    }

    /**
     * 受信したメッセージの処理をMarketingCloudSdkに移譲する
     */
    fun handleMessage(message: RemoteMessage) {
        Log.d("YLMarketingCloud", "[handleMessage] message=$message")

        MarketingCloudSdk.requestSdk(object : MarketingCloudSdk.WhenReadyListener {
            override fun ready(marketingCloudSdk: MarketingCloudSdk) {
                // Runs once the SDK is ready, so a message received during startup is handled
                // after initialization completes.
                marketingCloudSdk.pushMessageManager.handleMessage(message)
            }
        })
    }

    fun isMarketingCloudPush(message: RemoteMessage): Boolean {
        Log.d("YLMarketingCloud", "[isMarketingCloudPush] message=$message")

        return PushMessageManager.isMarketingCloudPush(message)
    }

    /**
     * Deep linkを処理する
     *
     * @param activity このアプリケーションではYLMainActivityのみ指定可能
     * @param intent 起動時のIntent
     */
    fun fetchDeepLink(activity: YLMainActivity, intent: Intent?) {
        Log.d("YLMarketingCloud", "[fetchDeepLink] activity=$activity, intent=$intent")

        // Nothing happens when the intent is null, holds no notification message, or the message
        // has no "url" custom key; otherwise the URL is redirected through an entry built from the
        // activity.
        intent?.let { NotificationManager.extractMessage(it) }?.let { nonNullMessage ->
            nonNullMessage.customKeys()["url"]?.let { deepLinkUrl ->
                YLRedirectConfig.from(activity).fakeEntry(deepLinkUrl).redirect()
            }
        }
    }

    /**
     * MarketingCloudSdkに対してContactKeyを登録する
     */
    fun setContactKey(key: String) {
        MarketingCloudSdk.requestSdk(object : MarketingCloudSdk.WhenReadyListener {
            override fun ready(marketingCloudSdk: MarketingCloudSdk) {
                Log.d("YLMarketingCloud", "[setContactKey][ready] marketingCloudSdk=$marketingCloudSdk")

                marketingCloudSdk.registrationManager.edit().run {
                    // Editor changes take effect only on commit, so the key is set and committed
                    // in one step.
                    this.setContactKey(key).commit()
                }
            }
        })
    }

    /**
     * MarketingCloudSdkに対してAttributesを登録する
     */
    fun setAttributes(attributes: Map<String, String>) {
        MarketingCloudSdk.requestSdk(object : MarketingCloudSdk.WhenReadyListener {
            override fun ready(marketingCloudSdk: MarketingCloudSdk) {
                Log.d("YLMarketingCloud", "[setAttributes][ready] marketingCloudSdk=$marketingCloudSdk")

                marketingCloudSdk.registrationManager.edit().run {
                    // Each entry is set on the same editor and all are committed together; an
                    // empty map still commits.
                    attributes.map { this.setAttribute(it.key, it.value) }
                    this.commit()
                }
            }
        })
    }
}
