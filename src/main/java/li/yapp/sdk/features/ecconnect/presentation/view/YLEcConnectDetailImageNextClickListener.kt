/*
 * Advances the product image pager by one page on each click. The binding and image list are kept
 * as given to the constructor.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.View

import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

/**
 * EC詳細画面の商品画像スライダーの次の画像ボタンのクリックリスナーです。
 */
internal class YLEcConnectDetailImageNextClickListener(binding: ContentEcconnectDetailImageBinding,
                                                       items: List<ProductInfo.Image>
): View.OnClickListener {

    //region view binding

    /**
     * このリスナーで利用する[ContentEcconnectDetailImageBinding]です。<br/>
     */
    private val binding = binding

    //endregion

    //region other property

    /**
     * スライダーで表示される商品画像の一覧です。<br/>
     */
    private val items = items

    //endregion


    override fun onClick(view: View?) {
        // ViewPager clamps an index past the last page, so a click on the last page leaves the
        // current page unchanged.
        binding.imagePager.currentItem = binding.imagePager.currentItem + 1
    }
}
