/*
 * Wraps Orma queries on YLFavorite rows, keyed by entry id, as RxJava types. update builds on
 * exists inside an Orma transaction to give insert-or-update by entry id.
 */
package li.yapp.sdk.features.favorite.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.database.YLFavorite

class YLFavoriteLocalDataSource(private val orma: OrmaDatabase) {

    /**
     * Counts only rows with a non-null entryId, by emitting each selected row and counting the
     * emissions.
     */
    fun count(): Single<Long> {
        return orma.relationOfYLFavorite().selector()
                .entryIdIsNotNull()
                .executeAsObservable()
                .count()
    }

    fun delete(favoriteId: String): Single<Int> {
        return orma.relationOfYLFavorite().deleter()
                .entryIdEq(favoriteId)
                .executeAsSingle()
    }

    fun exists(favoriteId: String): Single<Boolean> {
        return select(favoriteId)
                .toList()
                .map(FavoriteListNotEmpty)
    }

    fun select(favoriteId: String): Observable<YLFavorite> {
        return orma.relationOfYLFavorite().selector()
                .entryIdEq(favoriteId)
                .executeAsObservable()
    }

    /**
     * Single.create runs the query when the Single is subscribed and emits the whole table,
     * including rows with a null entryId.
     */
    fun selectAll(): Single<List<YLFavorite>> {
        return Single.create { emitter ->
            emitter.onSuccess(
                    orma.relationOfYLFavorite().selector()
                            .toList()
            )
        }
    }

    fun update(favoriteId: String, updatedAt: String): Completable {
        return orma.transactionAsCompletable {
            // Blocks inside the transaction to choose between the two paths: rows with this entry
            // id get the new updatedAt, otherwise one YLFavorite(favoriteId, updatedAt) is
            // inserted, so calling this again for the same id adds no second row.
            if (exists(favoriteId).blockingGet() as Boolean) {
                orma.relationOfYLFavorite().updater()
                        .entryIdEq(favoriteId)
                        .entryId(favoriteId)
                        .updatedAt(updatedAt)
                        .execute()
            } else {
                orma.relationOfYLFavorite().inserter()
                        .execute(YLFavorite(favoriteId, updatedAt))
            }
        }
    }

}
