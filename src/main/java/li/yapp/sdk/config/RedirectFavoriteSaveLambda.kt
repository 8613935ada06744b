/*
 * Publishes a favorite-save-done event on the shared savedFavorites channel each time it is
 * invoked from a coroutine.
 */
package li.yapp.sdk.config

import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLFavoriteSaveDoneEvent

internal class RedirectFavoriteSaveLambda {
    suspend operator fun invoke() {
        /**
         * お気に入りの保存完了イベントを通知する
         */
        EventSingleton.savedFavorites.produceEvent(YLFavoriteSaveDoneEvent())
    }
}
