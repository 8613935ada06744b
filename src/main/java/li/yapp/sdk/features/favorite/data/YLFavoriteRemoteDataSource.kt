/*
 * Wraps the service's favorite endpoints for adding, deleting and listing favorites. Add and
 * delete pass the service result through unchanged, while the list call turns the response body
 * into a map of favorite IDs using Gson.
 */
package li.yapp.sdk.features.favorite.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

class YLFavoriteRemoteDataSource(
        private val service: YLService,
        private val gson : Gson
) {

    fun addFavorite(favoriteId: String) = service.postFavorite(favoriteId)

    fun deleteFavorite(favoriteId: String) = service.deleteFavorite(favoriteId)

    /**
     * お気に入り情報一覧取得
     */
    fun requestFavoriteList(): Single<Response<Map<String, Boolean>>> {
        return service.requestFavoriteList().map {
            if(it.isSuccessful){
                // A missing or empty body gives an empty map with the same status code, so Gson
                // never parses it.
                if(it.body().isNullOrEmpty()){
                    return@map Response.success(it.raw().code, emptyMap<String, Boolean>())
                }

                return@map Response.success(
                        it.raw().code,
                        gson.fromJson<Map<String, Boolean>>(it.body(), object : TypeToken<Map<String, Boolean>>() {}.type)
                )
            }
            // A failed response keeps its status code, and an empty error body is made when none
            // exists, so Response.error always gets a body.
            return@map Response.error(it.raw().code, it.errorBody() ?: "".toResponseBody(null))
        }
    }
}
