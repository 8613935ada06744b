/*
 * Moves the image pager back one page on each click. At page 0, ViewPager clamps the index of -1,
 * so the page stays put.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.view.View

import li.yapp.sdk.databinding.ContentEcconnectDetailImageBinding

/**
 * EC詳細画面の商品画像スライダーの前の画像ボタンのクリックリスナーです。
 */
internal class YLEcConnectDetailImagePrevClickListener(
    private val binding: ContentEcconnectDetailImageBinding
    ): View.OnClickListener {


    override fun onClick(view: View?) {
        binding.imagePager.currentItem = binding.imagePager.currentItem - 1
    }
}
