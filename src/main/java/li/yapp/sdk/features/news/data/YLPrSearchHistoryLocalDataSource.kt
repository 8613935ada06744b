/*
 * Stores search history in an Orma database, grouped by url and read newest first. find reads the
 * rows for one url on the io scheduler. save runs a transaction that removes either a duplicate or
 * the oldest row before inserting the new one. deleteAll returns a Completable that does nothing
 * until the caller subscribes. Each read of prSearchHistoryRelation obtains a fresh relation from
 * the database.
 */
package li.yapp.sdk.features.news.data

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Relation

class YLPrSearchHistoryLocalDataSource(orma: OrmaDatabase) {

    private val orma: OrmaDatabase = orma

    private val prSearchHistoryRelation: YLPrSearchHistory_Relation
        get() = orma.relationOfYLPrSearchHistory()

    /**
     * 履歴を取得する。指定したurlに対する検索のみ
     * @param url 検索条件となるurl
     * @return 履歴のリストを返すSingle
     */
    fun find(url: String): Single<List<YLPrSearchHistory>> {
        // Skips the query only when the table is empty across all urls; this check itself runs on
        // the calling thread.
        return if (prSearchHistoryRelation.isEmpty) {
            Single.create { emitter -> emitter.onSuccess(emptyList()) }
        } else {
            prSearchHistoryRelation.selector()
                .urlEq(url)
                .orderByIdDesc()
                .executeAsObservable()
                .toList()
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * 履歴にレコードを保存する。
     * @param url 検索条件として用いられたurl
     * @param title 検索条件に付属していたタイトル
     * @param imageURL 検索条件に付属していたイメージurl
     * @param extra 検索条件に付属していたDetailApi
     */
    fun save(url: String, title: String, imageURL: String, extra: String?) {
        // The transaction is subscribed here, so the caller gets no completion signal and cannot
        // chain on the save.
        orma.transactionAsCompletable {
            val query = prSearchHistoryRelation
            // 1, URLとTitleが一致 -> delete
            if (isExist(url, title)) {
                // Removing a row with the same url and title means a repeated search moves to the
                // newest position instead of appearing twice.
                val prSearchHistory =
                    prSearchHistoryRelation.selector().urlEq(url).titleEq(title).first()
                query.deleter().idEq(prSearchHistory.id).execute()
            } else if (getRecodeLength(url) >= MAX_ITEM_COUNT) {
                // 件数が上限に達していれば最も古いレコードを削除
                val prSearchHistory =
                    prSearchHistoryRelation.selector().urlEq(url).orderByIdAsc().first()
                // Reached only when no duplicate was removed; with 20 rows for this url, the
                // lowest id (the oldest) is deleted, leaving 20 after the insert.
                query.deleter().idEq(prSearchHistory.id).execute()
            }
            // 新しいレコードを追加
            query.inserter().execute(
                YLPrSearchHistory(
                    url,
                    title,
                    imageURL,
                    extra
                )
            )
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 履歴のレコードを全削除する
     */
    fun deleteAll(): Completable {
        // Clears rows for every url, not only for one.
        return orma.transactionAsCompletable {
            prSearchHistoryRelation.deleter().execute()
        }
    }

    private fun isExist(url: String, title: String): Boolean {
        return !prSearchHistoryRelation.selector().urlEq(url).titleEq(title).isEmpty
    }

    private fun getRecodeLength(url: String): Int {
        // Counts the rows by loading all of them for the url into a list.
        return prSearchHistoryRelation.urlEq(url).toList().size
    }

    companion object {
        /**
         * The limit applies per url, not across the whole table.
         */
        private const val MAX_ITEM_COUNT = 20
    }
}
