/*
 * Default success handler for the favorite remote requests; it only logs the received response at
 * verbose level.
 */
package li.yapp.sdk.features.favorite.data

import android.util.Log
import io.reactivex.functions.Consumer
import okhttp3.Response

internal object DefaultResponseConsumer : Consumer<Response> {

    override fun accept(response: Response) {
        Log.v(YLFavorite.TAG, "[consumer][accept] response=$response")
    }

}
