/*
 * Default error handler for the favorite remote calls; it logs the throwable's message and stack
 * trace at error level.
 */
package li.yapp.sdk.features.favorite.data

import android.util.Log
import io.reactivex.functions.Consumer

internal object DefaultErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        Log.e(YLFavorite.TAG, "[errorConsumer][accept] error.message=${error?.message}", error)
    }

}
