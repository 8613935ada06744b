/*
 * Holds the data for one screen reachable from a list item and builds its Fragment lazily from
 * clss. getFragment keeps the created Fragment in instance and returns it on later calls. It
 * merges caller arguments, the item's own arguments and JSON-encoded entry and link into the
 * Fragment's Bundle.
 */
package li.yapp.sdk.model

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * ルートアイテム。リストフラグメントのアイテムの選択で表示する（されうる）を含む画面の情報を保持する。
 */
class YLRouteitem {
    var instance: Fragment? = null

    /**
     * 画面のタイトル。
     */
    var title: String? = null

    /**
     * アイコン。
     */
    var icon: Int = 0

    var iconUrl: String? = null

    /**
     * 8 is the value of View.GONE, so the icon starts hidden.
     */
    var iconVisibility: Int = 8

    var clss: Class<*>? = null

    var arguments: Bundle? = null

    var entry: YLEntry? = null

    var link: YLLink? = null


    /**
     * 自身が保持する[.clss]から新たなフラグメントのインスタンスを生成して返す。<br></br>
     * 連続してこのメソッドを呼び出す場合は、同一のインスタンスが返される仕様。
     *
     * @return [.clss]から生成されたフラグメントのインスタンス。生成に失敗した場合はnull
     */
    fun getFragment(originalArgs: Bundle): Fragment? {
        // A YLRootFragment marked as redirected is discarded, so a fresh one is built below.
        if (instance is YLRootFragment && (instance as YLRootFragment).isRedirected) {
            instance = null
        }


        if (instance == null && clss != null) {
            try {
                instance = clss!!.newInstance() as Fragment
                if (instance != null) {
                    // Keys are layered in order: originalArgs first, then arguments, then entry
                    // and link, so later values win on duplicate keys.
                    val bundle = Bundle(originalArgs)
                    if (this.arguments != null) {
                        bundle.putAll(this.arguments)
                    }

                    if (this.entry != null) {
                        bundle.putString("entry", YLGsonUtil.gson().toJson(this.entry))
                    }
                    if (this.link != null) {
                        bundle.putString("link", YLGsonUtil.gson().toJson(this.link))
                    }
                    instance!!.setArguments(bundle)
                }
            } catch (e: InstantiationException) {
                // On a reflection failure the error is logged and null is returned.
                Log.e(TAG, e.message, e)
            } catch (e: IllegalAccessException) {
                Log.e(TAG, e.message, e)
            }

        }
        return instance
    }

    companion object {

        private val TAG = YLRouteitem::class.java.simpleName
    }
}
