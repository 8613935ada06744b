/*
 * Lists analytics categories, each mapped to a fixed display label in value.
 */
package li.yapp.sdk.analytics.constants

enum class YLAnalyticsCategory(val value: String) {
    PUSH("プッシュ通知"),
    GEOFENCE("ジオプッシュ"),
    HISTORY("通知履歴"),
    STAMP("スタンプ"),
    CODE_READER("コードリーダー"),
    COUPON("Coupon"),
    PHOTO_FRAME("フォトフレーム"),
}
