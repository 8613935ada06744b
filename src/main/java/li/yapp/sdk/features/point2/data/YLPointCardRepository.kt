/*
 * Builds a point card layout by posting a token to the given URL, and falls back to a JSON copy
 * cached under cacheRootDir/point_card when the call throws or is unsuccessful. Authenticated
 * network responses are written to that cache, and logout deletes it after the server confirms.
 * Both paths parse with Gson into YLPointCardJSON and hand the result to PointCardLayoutMapper
 * along with the stored density. The cache file name comes from the URL's last path segment here,
 * but from tabId in logout, so the two must agree for logout to remove it.
 */
package li.yapp.sdk.features.point2.data

import android.net.Uri
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.RequestPointCardBody
import li.yapp.sdk.features.point2.domain.entity.YLPointCardJSON
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.util.YLGsonUtil
import retrofit2.Response
import java.io.File
import java.io.FileReader
import java.io.FileWriter

/**
 * ポイントカードの取得を行うリポジトリクラス
 *
 * Network -> Cache -> Error の優先順位で取得を試みる
 */
class YLPointCardRepository(
    val service: YLService,
    val cacheRootDir: File,
    val density: Float
) {
    companion object {}

    /**
     * [url] のポイントカード取得 API を実行し、ポイントカードの UI 構成を構築する
     *
     * 以下の順にポイントカードを取得していく
     *  - ネットワーク
     *  - キャッシュ
     *
     * どの方法で取得しても取得に失敗しているときは例外が送出される
     *
     * @param url ポイントカード取得 API の URL (末尾のパスがキャッシュのファイル名になる)
     * @param token リクエストボディに設定するトークン
     * @param sizeFactor UI 構成の構築に使うサイズ係数
     *
     * @return 構築したポイントカードの UI 構成
     */
    suspend fun getPointCardLayout(
        url: String,
        token: String,
        sizeFactor: Float
    ): PointCardLayout {

        // ネットワークからの取得を試みる
        val networkResponse = try { service.requestPointCard(url, RequestPointCardBody(token)) } catch (e: Exception) {null}
        // A URL whose path ends in tab12 gives tab12.json. A URL with no path gives null.json,
        // because the null segment is printed by the string template.
        val fileName = Uri.parse(url).lastPathSegment + ".json"
        // This branch needs three things: no exception, a successful status, and a raw body.
        // Otherwise control goes to the cache branch. Once this branch is entered, the cache is
        // never read.
        if (networkResponse != null && networkResponse.isSuccessful && networkResponse.raw().body != null) {

            // 通信から取得
            networkResponse.body()?.let { json ->
                val pointCardJSON = YLGsonUtil.gson().fromJson(json, YLPointCardJSON::class.java)

                // キャッシュに保存
                if (pointCardJSON.authentication) {
                    // Write failures are swallowed, so a broken cache never stops the fresh layout
                    // from being returned.
                    try {
                        val cacheDir = File(cacheRootDir, "point_card")
                        if (!cacheDir.exists()) {
                            // mkdirs also creates any missing parents of cacheRootDir.
                            cacheDir.mkdirs()
                        }
                        val file = File(cacheDir, fileName)
                        // FileWriter replaces any earlier copy, and use closes the writer even
                        // when the write throws.
                        FileWriter(file).use { it.write(json) }
                    } catch (e: Exception) {
                    }
                }

                // UI 構成を構築
                PointCardLayoutMapper.mapToEntity(
                    json = pointCardJSON,
                    errorMessage = pointCardJSON.errorMessage ?: "",
                    isOffline = false,
                    sizeFactor = sizeFactor,
                    density = density
                )?.let {
                    return it
                }
            }
            // Reached when the converted body is null or the mapper returns null.
            throw Exception("レスポンスが取得できなかった")
        } else {

            // エラーレスポンスのメッセージを取得
            val errorMessageJson = try { YLGsonUtil.gson().fromJson(networkResponse?.errorBody()?.string() ?: "", YLPointCardJSON::class.java) } catch (e: Exception) {null}

            // キャッシュから取得を試みる
            val cacheString = File(File(cacheRootDir, "point_card"), fileName).let { cacheFile ->
                if (cacheFile.exists()) {
                    // A read error is treated the same as a missing file.
                    try { FileReader(cacheFile).use { it.readText() } } catch (e: Exception) { null }
                } else null
            }
            if (cacheString != null) {
                // Malformed cached JSON makes Gson throw here, and that exception is not caught.
                val cacheResultJSON = YLGsonUtil.gson().fromJson(cacheString, YLPointCardJSON::class.java)

                // UI 構成を構築
                PointCardLayoutMapper.mapToEntity(
                    json = cacheResultJSON,
                    errorMessage = errorMessageJson?.errorMessage ?: "",
                    isOffline = true,
                    sizeFactor = sizeFactor,
                    density = density
                )?.let {
                    // The layout is marked offline. It carries the server's error message if the
                    // error body parsed, and an empty string otherwise.
                    return it
                }
            }

            // 両方の取得に失敗したとき
        }
        // Reached when the cache is missing or unreadable, or when the mapper returns null for it.
        throw Exception("キャッシュが取得できなかった")
    }

    /**
     * ログアウト API を実行する
     *
     * @param tabId タブ ID (ファイル名)
     *
     * @return 成功・失敗
     */
    suspend fun logout(
        tabId: String,
    ): Boolean {
        // A thrown exception counts as a failed logout, and the cache is left in place.
        val response = try { service.logoutFromPointCard() } catch (e: Exception) {null}
        // With Retrofit, body() is null for non-2xx responses, so only a successful reply with
        // content counts.
        val result = response?.body() != null

        if (result) {

            // キャッシュを削除する
            val file = File(File(cacheRootDir, "point_card"), "$tabId.json")
            // The isFile check skips missing paths and directories, and the result of delete is
            // ignored.
            if (file.isFile) {
                file.delete()
            }
        }

        return result
    }
}
