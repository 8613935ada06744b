/*
 * Pager adapter that builds one YLPhotoFragment page per link in urls, using each link's _href as
 * the photo URL. It sets itself as every page's callback and forwards page clicks to its own
 * callBack. Callers fill urls and then call notifyDataSetChanged.
 */
package li.yapp.sdk.features.shop.presentation.view.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import li.yapp.sdk.model.gson.YLLink

/**
 * 写真のpager adapter
 */
internal class YLPhotoPagerAdapter(
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm), YLPhotoFragment.CallBack {
    companion object {
        val TAG: String = YLPhotoPagerAdapter::class.java.simpleName
    }

    interface CallBack {
        fun onClick()
    }

    val urls = mutableListOf<YLLink>()
    var callBack: CallBack? = null
    override fun getCount(): Int {
        return urls.size
    }

    override fun getItem(position: Int): Fragment {
        // A new fragment is built on every call, and its callback always points back to this
        // adapter.
        return YLPhotoFragment.getInstance(urls[position]._href).apply {
            this.callBack = this@YLPhotoPagerAdapter
        }
    }

    override fun onClick() {
        callBack?.onClick()
    }

    override fun getItemPosition(`object`: Any): Int {
        // fragmentを再作成させるための実装
        return POSITION_NONE
    }
}
