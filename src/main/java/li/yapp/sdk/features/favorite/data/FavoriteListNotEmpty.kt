/*
 * Maps a collected list to true when it holds at least one element.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.functions.Function

internal object FavoriteListNotEmpty : Function<List<*>, Boolean> {

    override fun apply(favorites: List<*>): Boolean {
        return favorites.isNotEmpty()
    }

}
