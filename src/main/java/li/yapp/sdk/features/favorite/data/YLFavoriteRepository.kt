/*
 * Coordinates favorites between the local database and the remote API. Add and delete write
 * locally first, then call the server only when isRemoteOn is true, and complete once that call
 * succeeds. changeOverFavorite reads both lists and applies the remote list to the local store. It
 * calls add and delete with isRemoteOn false, so syncing never writes back to the server.
 */
package li.yapp.sdk.features.favorite.data

import android.util.Log
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.database.YLFavorite
import li.yapp.sdk.util.YLISO8601Date
import retrofit2.Response

class YLFavoriteRepository(
        private val remoteDataSource: YLFavoriteRemoteDataSource,
        private val localDataSource: YLFavoriteLocalDataSource
) {
    companion object {
        private val tag = YLFavoriteRepository::class.java.simpleName
    }

    fun isFavorite(favoriteId: String): Single<Boolean> {
        return localDataSource.exists(favoriteId)
    }

    fun getFavoriteAll(): Single<List<YLFavorite>> {
        return localDataSource.selectAll()
    }

    fun getRemoteFavoriteAll(): Single<Response<Map<String, Boolean>>> {
        return remoteDataSource.requestFavoriteList()
    }

    /**
     * The local update is stamped with the current ISO8601 time. The returned Completable finishes
     * only after the local write and, if enabled, a successful remote post. A remote failure comes
     * after the local change has already completed.
     */
    fun addFavorite(favoriteId: String, isRemoteOn: Boolean = true): Completable {
        return localDataSource
                .update(
                        favoriteId = favoriteId,
                        updatedAt = YLISO8601Date.currentString())
                .andThen(CompletableSource { next ->
                    if (isRemoteOn) {
                        remoteDataSource.addFavorite(favoriteId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(
                                        {
                                            // Any non-success HTTP status, such as 404, becomes an
                                            // error that carries the raw response message.
                                            if (it.isSuccessful) {
                                                Log.d(tag, "[remoteDataSource][success] response=$it")
                                                next.onComplete()
                                                return@subscribe
                                            }
                                            next.onError(Exception(it.raw().message))
                                        },
                                        {
                                            next.onError(it)
                                        }
                                )
                        return@CompletableSource
                    }

                    next.onComplete()
                })
    }

    /**
     * The local delete emits a count of deleted records, which is logged, before the remote delete
     * starts.
     */
    fun deleteFavorite(favoriteId: String, isRemoteOn: Boolean = true): Completable {
        return localDataSource
                .delete(favoriteId)
                .flatMapCompletable {
                    Log.d(tag, "[localDataSource][success] deletedRecordCount=$it")
                    Completable.create { emitter ->
                        if (isRemoteOn) {
                            // setDisposable links the remote subscription to the emitter, so
                            // disposing the returned Completable also disposes the remote call.
                            emitter.setDisposable(remoteDataSource.deleteFavorite(favoriteId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(
                                            {
                                                if (it.isSuccessful) {
                                                    Log.d(tag, "[remoteDataSource][success] response=$it")
                                                    emitter.onComplete()
                                                    return@subscribe
                                                }
                                                emitter.onError(Exception(it.raw().message))
                                            },
                                            {
                                                emitter.onError(it)
                                            }
                                    ))
                            return@create
                        }

                        emitter.onComplete()
                    }
                }
    }

    /**
     * リモートのお気に入り一覧とローカルDBの差分をローカルDBに反映させる。
     */
    fun changeOverFavorite(): Completable {
        // zip waits for both the remote list and the local list. If either source fails, the whole
        // sync fails and no local changes are made.
        return Single.zip(
                getRemoteFavoriteAll(),
                getFavoriteAll(),
                BiFunction<Response<Map<String, Boolean>>, List<YLFavorite>, Unit> { remoteMap, localList ->
                    val remoteSet = mutableSetOf<String>()
                    // Throwing inside the zip function turns an unsuccessful response into an
                    // error of the Completable, with the error body text as its message.
                    if(!remoteMap.isSuccessful){
                        throw Throwable(remoteMap.errorBody()?.string())
                    }
                    // Only the keys are used, so an ID mapped to false still counts as a remote
                    // favorite.
                    remoteMap.body()?.keys?.let { remoteSet.addAll(it) }
                    // Local rows whose entryId is null are left out of the comparison and are
                    // never deleted here.
                    val localSet = localList.mapNotNull { it.entryId }.toMutableSet()

                    val adds = mutableSetOf<String>() // リモートにしかないIDを格納するset
                    remoteSet.forEach {
                        // remove returns true for IDs present on both sides. After the loop,
                        // localSet holds the local-only IDs and adds holds the remote-only ones.
                        // For example, remote {a,b} and local {b,c} give adds {a} and localSet
                        // {c}.
                        if(localSet.remove(it).not()){
                            adds.add(it)
                        }
                    }
                    localSet.forEach {
                        // blockingAwait runs each change in order inside the zip function. The
                        // first failure is thrown and aborts the remaining changes.
                        deleteFavorite(it, isRemoteOn = false).blockingAwait()
                    }
                    adds.forEach {
                        addFavorite(it, isRemoteOn = false).blockingAwait()
                    }

                }
        )
                .toCompletable()
    }
}
