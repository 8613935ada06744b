/*
 * Defines trackable events, each tied to the YLAnalyticsScreen it belongs to and to its own key
 * string, so one constant carries both the screen and the event name. Several events can point at
 * the same screen, as BOOK_DETAIL does for read and buy, while many screens have no event here.
 * The enum has no lookup or logic, and callers read screen and key directly.
 */
package li.yapp.sdk.analytics.constants

/**
 * Each key is written out as a literal, not built from screen.key. Most share the screen's prefix,
 * as book_detail_read under book_detail, but COUPON_DETAIL_TAP uses coupon_detail_tap under
 * coupon_detail_basic, and CODE_READER_READ uses code_reader_read under code_reader_start.
 */
enum class YLAnalyticsEventTracking(val screen: YLAnalyticsScreen, val key: String) {
    BOOK_DETAIL_READ(YLAnalyticsScreen.BOOK_DETAIL, "book_detail_read"),
    BOOK_DETAIL_BUY(YLAnalyticsScreen.BOOK_DETAIL, "book_detail_buy"),
    BOOK_READER_SHARE(YLAnalyticsScreen.BOOK_READER, "book_reader_share"),
    BOOK_READER_BUY(YLAnalyticsScreen.BOOK_READER, "book_reader_buy"),
    COUPON_MASTER_FAVORITE(YLAnalyticsScreen.COUPON_MASTER, "coupon_master_favorite"),
    COUPON_DETAIL_TAP(YLAnalyticsScreen.COUPON_DETAIL_BASIC, "coupon_detail_tap"),
    COUPON_DETAIL_SWIPE(YLAnalyticsScreen.COUPON_DETAIL_BASIC, "coupon_detail_swipe"),
    COUPON_DETAIL_FAVORITE(YLAnalyticsScreen.COUPON_DETAIL_BASIC, "coupon_detail_favorite"),
    /**
     * Here the event key is the same as its screen's key, music_player. PHOTO_DETAIL, NOTIFICATION
     * and FORM2 match their screens in the same way.
     */
    MUSIC_PLAYER(YLAnalyticsScreen.MUSIC_PLAYER, "music_player"),
    PHOTO_DETAIL(YLAnalyticsScreen.PHOTO_DETAIL, "photo_detail"),
    PRODUCT_DETAIL_ACTION_TAP(YLAnalyticsScreen.PRODUCT_DETAIL, "product_detail_actiontap"),
    PRODUCT_DETAIL_CALL(YLAnalyticsScreen.PRODUCT_DETAIL, "product_detail_call"),
    PRODUCT_DETAIL_INFO_TAP(YLAnalyticsScreen.PRODUCT_DETAIL, "product_detail_infotap"),
    PRODUCT_DETAIL_OTHER_TAP(YLAnalyticsScreen.PRODUCT_DETAIL, "product_detail_othertap"),
    NOTIFICATION(YLAnalyticsScreen.NOTIFICATION, "notification"),
    STAMP_CARD_COMPLETE(YLAnalyticsScreen.STAMP_CARD_DETAIL, "stamp_card_complete"),
    STAMP_CARD_INCENTIVE(YLAnalyticsScreen.STAMP_CARD_DETAIL, "stamp_card_incentive"),
    STAMP_CARD_RECEIPT(YLAnalyticsScreen.STAMP_CARD_DETAIL, "stamp_card_receipt"),
    CODE_READER_READ(YLAnalyticsScreen.CODE_READER_START, "code_reader_read"),
    /**
     * The PUSH, HISTORY, GEOFENCE and CHECK_IN screens have an empty key, yet their events still
     * carry non-empty keys such as push_dialog.
     */
    PUSH_DIALOG(YLAnalyticsScreen.PUSH, "push_dialog"),
    PUSH_NOTIF_CENTER(YLAnalyticsScreen.PUSH, "push_notifcenter"),
    PUSH_DIALOG_CLOSE(YLAnalyticsScreen.PUSH, "push_dialog_close"),
    PUSH_TAP_DETAIL(YLAnalyticsScreen.PUSH, "push_tap_detail"),
    HISTORY(YLAnalyticsScreen.HISTORY, "history"),
    GEOFENCE_OPEN(YLAnalyticsScreen.GEOFENCE, "geofence_open"),
    GEOFENCE_SEND(YLAnalyticsScreen.GEOFENCE, "geofence_send"),
    PHOTO_FRAME_TAKE_PICTURE(YLAnalyticsScreen.PHOTO_FRAME, "photo_frame_take_picture"),
    PHOTO_FRAME_LIBRARY(YLAnalyticsScreen.PHOTO_FRAME, "photo_frame_library"),
    PHOTO_FRAME_SHARE(YLAnalyticsScreen.PHOTO_FRAME, "photo_frame_share"),
    CHECK_IN(YLAnalyticsScreen.CHECK_IN, "check_in"),

    AR_RECOGNITION(YLAnalyticsScreen.AR, "ar_recognition"),
    AR_TAP(YLAnalyticsScreen.AR, "ar_tap"),

    SHOP_FAVORITE(YLAnalyticsScreen.SHOP_MAP, "shop_favorite"),

    EC_IMAGE_EXPAND(YLAnalyticsScreen.EC_DETAIL, "ec_detail_image_expand"),
    EC_COLOR_CHANGE(YLAnalyticsScreen.EC_DETAIL, "ec_detail_color_change"),
    EC_SIZE_CHANGE(YLAnalyticsScreen.EC_DETAIL, "ec_detail_size_change"),
    EC_ADD_CART(YLAnalyticsScreen.EC_DETAIL, "ec_detail_add_cart"),
    EC_MOVE_CART(YLAnalyticsScreen.EC_DETAIL, "ec_detail_move_cart"),

    /**
     * AUTH events take the y4b_login prefix from AUTH's key, not from the constant name.
     */
    AUTH_LOGIN(YLAnalyticsScreen.AUTH, "y4b_login_go"),
    AUTH_RESET_PASSWORD(YLAnalyticsScreen.AUTH, "y4b_login_password_reset"),

    AR_SNAP_RECORD_VIDEO(YLAnalyticsScreen.AR_SNAP, "ar_snap_record_video"),
    AR_SNAP_SHARE(YLAnalyticsScreen.AR_SNAP, "ar_snap_share"),

    FORM2(YLAnalyticsScreen.FORM2, "form2"),

    POINT_CARD2_LINK(YLAnalyticsScreen.POINT_CARD2, "pointcard2_link"),

    ;
}
