/*
 * Keeps the image slider's arrows and caption in step with the selected page. The binding and
 * image list come from the constructor, and the list size sets where the right arrow disappears.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.View

import androidx.viewpager.widget.ViewPager

import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo

/**
 * EC詳細画面の商品画像スライダーのページ切り替えを監視するリスナーです。
 */
internal class YLEcConnectDetailImagePageChangeListener(binding: ContentEcconnectDetailImageBinding,
                                                        items: List<ProductInfo.Image>
): ViewPager.SimpleOnPageChangeListener() {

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


    override fun onPageSelected(position: Int) {

        //選択されたページの位置に応じて矢印アイコンの表示・非表示を切り替える
        binding.leftArrow.visibility = if (position > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // With 3 images, position 2 satisfies 2 >= 2, which hides the arrow. With an empty list
        // the bound is -1, so the arrow is hidden at position 0.
        binding.rightArrow.visibility = if (position >= items.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }

        //選択されたページの位置の画像説明を表示する
        if (position in items.indices) {
            binding.imageComment.text = items[position].alt
        }
    }
}
