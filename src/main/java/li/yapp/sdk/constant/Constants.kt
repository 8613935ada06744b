/*
 * Holds app-wide constants: API names, tab bar colors, theme attribute keys for navigation bar,
 * tab bar and list styling, shared artifact directory names, animation file names, video cache
 * size limits, playback volumes, cache subdirectory names, a debug preference key, delays and a
 * time zone ID. Every entry is a compile-time const val. API names live in the nested ApiName
 * object and everything else lives on the companion.
 */
package li.yapp.sdk.constant

internal class Constants {

    object ApiName {
        const val CUSTOM = "custom"
        const val POINT_CARD2 = "pointcard2"
    }

    companion object {
        /**
         * Six-digit hex colors in #RRGGBB form for the tab bar tint, title and selected item
         * title.
         */
        const val COLOR_TABBAR_TINT = "#111111"
        const val COLOR_TABBAR_TITLE = "#c0c0c0"
        const val COLOR_TABBAR_SELECTED_IMAGE_TITLE = "#007aff"

        /** navigationBarAttrs: backgroundColor */
        const val COLOR_KEY_NAVIGATION_BAR_BACKGROUND = "navigationbar-background-color"

        /** navigationBarAttrs: backgroundImage */
        const val COLOR_KEY_NAVIGATION_BAR_IMAGE_BACKGROUND = "navigationbar-background"

        /** navigationBarAttrs: title */
        const val COLOR_KEY_NAVIGATION_BAR_IMAGE_TITLE = "navigationbar-title"
        const val COLOR_KEY_NAVIGATION_BAR_TITLE = "navigationbar-title-color"
        const val COLOR_KEY_NAVIGATION_BAR_TITLE_SHADOW = "navigationbar-title-shadow-color"
        const val COLOR_KEY_NAVIGATION_BAR_ITEM_TITLE = "navigationbar-back-item-title-color"

        /** tabBarAttrs */
        const val COLOR_KEY_TABBAR_TITLE = "tabbar-title-color"
        const val COLOR_KEY_TABBAR_SELECTED_ITEM_TITLE = "tabbar-selected-item-title-color"
        const val COLOR_KEY_TABBAR_TINT = "tabbar-tint-color"

        /** listAttrs */
        const val COLOR_KEY_TABLEVIEW_BACKGROUND = "tableview-background-color"
        /**
         * This is an image key, not a color key, for the list background image.
         */
        const val IMAGE_KEY_BACKGROUND = "tableview-background"
        const val COLOR_KEY_LIST_BACKGROUND = "tableviewcell-background-color"
        const val COLOR_KEY_LIST_TITLE = "tableviewcell-text-color"
        const val COLOR_KEY_LIST_BODY = "tableviewcell-detailtext-color"
        const val COLOR_KEY_LIST_ACCESSORY = "tableviewcell-accessorytext-color"
        const val COLOR_KEY_LIST_BORDER = "tableviewcell-border-color"

        /** artifacts shared/images */
        const val DIRECTORY_SHARED_IMAGES = "images"

        /** artifacts shared/videos */
        const val DIRECTORY_SHARED_VIDEOS = "videos"

        /* overLayAnimation */
        const val LOTTIE_HEART_ON = "lottie_heart_on.json"
        const val LOTTIE_HEART_OFF = "lottie_heart_off.json"

        /**
         * キャッシュの容量関連
         */
        const val MAX_SIZE_VIDEO_CACHE_DIR = 1024 * 1024 * 1024L
        /**
         * 100 * 1024 * 1024 gives 104,857,600 bytes per file. The directory limit above is
         * 1,073,741,824 bytes. The L suffix makes both values Long.
         */
        const val MAX_SIZE_VIDEO_CACHE_FILE = 100 * 1024 * 1024L

        /* 動画の再生音量 */
        const val VOLUME_VIDEO = 0f
        const val VOLUME_AUTH_VIDEO = 0f
        const val VOLUME_POINT_CARD_VIDEO = 0f
        /**
         * AR video and music play at full volume, 1f. The other three video volumes are 0f, which
         * mutes them.
         */
        const val VOLUME_AR_VIDEO = 1f
        const val VOLUME_MUSIC = 1f

        /* キャッシュファイル保存先 */
        // 動画
        const val CACHE_DIR_VIDEO_ROOT = "video"
        // 動画(汎用)
        const val CACHE_DIR_VIDEO = "video_cache"
        // 動画(ログイン画面)
        const val CACHE_DIR_AUTH_VIDEO = "login_video_cache"
        // 動画(ポイントカード画面)
        const val CACHE_DIR_POINT_CARD_VIDEO = "point_card_video_cache"
        // 動画(AR画面)
        const val CACHE_DIR_AR_VIDEO = "ar_video_cache"
        // 音楽
        const val CACHE_DIR_MUSIC = "music_cache"
        // APIリクエスト
        const val CACHE_DIR_API_REQUEST = "request_cache"
        // 一時保存
        const val CACHE_DIR_TMP = "tmp"

        /** user prefs */
        // デバッグ用キャッシュチェックボックス(オフラインモード)
        const val DEBUG_CHECKBOX_KEY = "debug_use_request_cache_only"

        /**
         * These delays are in milliseconds and typed as Long, for APIs that take Long millis.
         */
        const val DELAY_MILLIS_500 = 500L
        const val DELAY_MILLIS_1000 = 1000L
        const val DELAY_MILLIS_1500 = 1500L

        /**
         * This is an IANA time zone ID, which java.time.ZoneId and java.util.TimeZone can resolve.
         */
        const val TIME_ZONE_ID_JAPAN = "Asia/Tokyo"
    }
}
