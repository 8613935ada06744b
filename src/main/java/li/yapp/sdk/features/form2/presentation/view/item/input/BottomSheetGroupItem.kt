/*
 * Shows a supplied adapter in a vertical RecyclerView on a bottom-sheet page and reports through
 * needExpandable whether the list is too long for the collapsed sheet. The check runs before the
 * first draw after bind, once the children are laid out, and observers read the result from the
 * LiveData.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.xwray.groupie.databinding.BindableItem
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemForm2BottomSheetGroupBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance

/**
 * ボトムシートのグループ用アイテム
 */
class BottomSheetGroupItem(
    val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    appearance: BottomSheetAppearance,
    val itemAnimator: RecyclerView.ItemAnimator? = null
) : BindableItem<ItemForm2BottomSheetGroupBinding>() {

    private val needExpandableData = MutableLiveData<Boolean>()

    /**
     * 表示すべきリストが閉じた状態では収まらない場合にtrue
     * 拡大可能とみなす
     */
    val needExpandable: LiveData<Boolean>
        get() = needExpandableData

    override fun getLayout() = R.layout.item_form2_bottom_sheet_group

    override fun bind(viewBinding: ItemForm2BottomSheetGroupBinding, position: Int) {
        val context = viewBinding.root.context

        viewBinding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            it.itemAnimator = itemAnimator
            // The measurement needs laid-out children, so it waits until the pre-draw pass.
            it.doOnPreDraw { view ->
                val height = context.resources.getDimensionPixelSize(R.dimen.form2_bottom_sheet_collapsed_height) -
                        (view.parent.parent as ViewPager2).top
                // The list is expandable when some items got no child view, or when the last child
                // ends below the visible height (e.g. height 300, bottom 320 gives true). With no
                // children, getChildAt(-1) returns null and that second test is false.
                needExpandableData.value = adapter.itemCount > it.childCount ||
                        it.getChildAt(it.childCount - 1)?.let { child -> child.bottom > height } == true
            }
        }
    }
}
