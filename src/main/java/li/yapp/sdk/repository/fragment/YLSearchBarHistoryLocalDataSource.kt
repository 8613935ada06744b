/*
 * Stores search-bar history rows per URL in the Orma database and reads them back. Writes run
 * inside Orma transactions wrapped as Completables. save subscribes its own transaction on the io
 * scheduler, while deleteAll returns the Completable to the caller. Each read of the relation
 * property builds a new relation, so every query below starts with no filters.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Arrays
import javax.inject.Inject

import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation

/**
 * SearchBar利用履歴を取り扱うデータソースのコンシューマ
 */
class YLSearchBarHistoryLocalDataSource @Inject constructor(
    orma: OrmaDatabase
    ) {

    companion object {
        /**
         * SearchBarでの保存履歴上限件数
         */
        private const val HISTORY_LIMIT_MAX = 20
    }

    //======================================================================================
    //  properties
    //======================================================================================

    val database = orma

    /**
     * This is a getter, not a stored value: each read asks the database for a fresh relation,
     * which is why save builds a second selector instead of reusing the one from its check.
     */
    private val searchBarHistoryRelation: YLSearchBarHistory_Relation
        get() = database.relationOfYLSearchBarHistory()


    //======================================================================================
    //  public methods
    //======================================================================================

    /**
     * すべてのSearchBar履歴を削除する
     */
    fun deleteAll(): Completable {
        // Nothing is deleted until the caller subscribes to the returned Completable.
        return database.transactionAsCompletable {
            searchBarHistoryRelation.deleter().execute()
        }
    }


    /**
     * URLでDBから検索
     *
     * @param url 保存されたURLの文字列
     */
    fun find(url: String): Single<List<YLSearchBarHistory>> {
        // This check runs synchronously on the calling thread. An empty table gives an empty list
        // without building a selector.
        if (searchBarHistoryRelation.isEmpty()) {
            return Single.create { source ->
                source.onSuccess(Arrays.asList())
            }
        }

        val selector = searchBarHistoryRelation.selector()
        // Rows for the URL come newest first (highest id first) and are collected into one list on
        // the io scheduler.
        return selector
            .urlEq(url)
            .orderByIdDesc()
            .executeAsObservable()
            .toList()
            .subscribeOn(Schedulers.io())
    }


    /**
     * SearchBarでの履歴を保存する
     *
     * @param url 現在のWebView画面URL
     * @param keyword 検索バーに入力されたキーワード
     */
    fun save(url: String, keyword: String) {
        // The transaction is subscribed here and the result is ignored, so callers get no
        // completion or error signal.
        database.transactionAsCompletable {
            // すでに同じURLとキーワードの組がDBに存在しないかチェックし、あったらフラッシュする
            if (!searchBarHistoryRelation.selector().urlEq(url).keywordEq(keyword).isEmpty()) {
                // A repeated URL and keyword pair is deleted and then inserted again below, so it
                // gets a newer id and moves to the top of find's order while the URL's row count
                // stays the same.
                val selector = searchBarHistoryRelation.selector().urlEq(url).keywordEq(keyword)
                searchBarHistoryRelation.deleter().idEq(selector.first().id).execute()

            } else {
                // id を取得して 20以上だったら古い方の id のデータを削除する
                if (searchBarHistoryRelation.urlEq(url).toList().size >= HISTORY_LIMIT_MAX) {
                    val selector = searchBarHistoryRelation.selector().urlEq(url).orderByIdAsc()
                    searchBarHistoryRelation.deleter().idEq(selector.first().id).execute()
                }
            }
            // 最新のデータを保存する
            searchBarHistoryRelation.inserter().execute(YLSearchBarHistory(url = url, keyword = keyword))
        }
        .subscribeOn(Schedulers.io())
        .subscribe()
    }
}
