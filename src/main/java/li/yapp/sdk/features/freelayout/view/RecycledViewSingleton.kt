/*
 * Gives out one shared RecyclerView.RecycledViewPool per Context, so views of the same layouts can
 * be reused across lists under that Context. The map holds the Context weakly and the pool through
 * a WeakReference, so a pool no longer used by any RecyclerView can be collected and is rebuilt on
 * the next call.
 */
package li.yapp.sdk.features.freelayout.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import li.yapp.sdk.R

/**
 * バイオに使うRecycledViewPoolを一箇所に集めたオブジェクト　
 * 各RecycledViewPoolの最大のキャッシングViewの数をここで設定する
 *
 * WeakHashMap<Context, RecycledViewPool>のMapを管理し、getSharedRecyclerViewPool()でcontextからRecycledViewPoolを取得し、返す。
 * 引数のcontextとしてActivityを渡せばActivity単位(=BioList単位)でのキャッシングが可能となる。
 */
object RecycledViewSingleton {
    private val pools = WeakHashMap<Context, WeakReference<RecyclerView.RecycledViewPool>>()
    /**
     * RecyclerView.RecycledViewPoolがすでに生成済みであれば存在するものを返し、
     * なければ各レイアウトでキャッシュするviewの最大数を設定したObjectを生成し返す。
     */
    fun getSharedRecyclerViewPool(context: Context): RecyclerView.RecycledViewPool = synchronized(pools){
        // Returns the cached pool only while both the map entry and its referent still exist;
        // otherwise a new capped pool is made and stored under this Context.
        pools[context]?.get()?: RecyclerView.RecycledViewPool().apply {
            /**各レイアウトでキャッシュするviewの最大数を設定*/
            setMaxRecycledViews(R.layout.cell_bio_normal, 40)
            setMaxRecycledViews(R.layout.cell_bio_divided, 40)
            setMaxRecycledViews(R.layout.cell_bio_search_bar, 40)
            setMaxRecycledViews(R.layout.cell_bio_carousel, 40)
            setMaxRecycledViews(R.layout.cell_bio_pr_divided, 40)
        }.also { pools[context] = WeakReference(it) }
    }
}
