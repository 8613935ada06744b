/*
 * Shows the sort options of a SearchSortInfo as radio buttons in the sort group and styles the
 * checked and unchecked buttons with colors, weights and sizes from that info. bind adds one
 * button per sort and checks the one marked by defaultFlg. It then listens for selection changes,
 * restyles every button, rebuilds info.sorts so that only the chosen entry keeps defaultFlg true,
 * and reports that entry through onCheckedChange. unbind empties the group so the next bind starts
 * with no buttons, and a tap on the root view goes to onClick.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.Log
import android.util.TypedValue
import android.widget.RadioButton
import androidx.core.view.children
import androidx.core.view.get
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemEcConnectSearchSortBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo

/**
 * 並び替え
 */
internal class SearchSortItem(
    private val info: SearchSortInfo,
    private val onCheckedChange: (QueryParamInfo.Sort) -> Unit,
    private val onClick: () -> Unit
) : BindableItem<ItemEcConnectSearchSortBinding>() {

    companion object {
        private val TAG: String? = SearchSortItem::class.simpleName
    }

    override fun getLayout(): Int = R.layout.item_ec_connect_search_sort

    override fun bind(viewBinding: ItemEcConnectSearchSortBinding, position: Int) {
        Log.d("checkSort","[bind] viewBinding=${viewBinding}, position=${position}")

        // Data Binding
        viewBinding.info = info

        // 並び替えラジオボタンを設置する. 初期選択状態のインデックスを取得しておく.
        var defaultCheckedChildAt = 0
        // Buttons are appended in the same order as info.sorts, so a child's index in the group is
        // also its sort index, which the change listener relies on. If several sorts have
        // defaultFlg set, the last one wins; if none has it, index 0 is checked.
        info.sorts.forEachIndexed { index, sort ->
            viewBinding.sortGroup.addView(viewBinding.root.context.generateRadioButton(sort.label, sort.defaultFlg, info))
            if (sort.defaultFlg) {
                defaultCheckedChildAt = index
            }
        }

        // 並び替え初期選択状態を表示する
        if (viewBinding.sortGroup.childCount != 0) {
            (viewBinding.sortGroup[defaultCheckedChildAt] as RadioButton).apply {
                // The initial check is made before the change listener is attached, so binding
                // does not call onCheckedChange. This also replaces the fixed 13sp size from
                // generateRadioButton with the checked size.
                isChecked = true
                setTextColor(info.getSortTextColor(true))
                setTypeface(null, info.getSortTextWeight(true))
                textSize = info.getSortTextSize(true).toFloat()
            }
        }

        // 並び替えラジオボタンの選択状態の変更を監視する
        viewBinding.sortGroup.setOnCheckedChangeListener { group, checkedId ->
            info.sorts = group.children.mapIndexedNotNull { index, child ->
                val button = child as RadioButton
                // A button counts as selected only when its view id equals checkedId, and every
                // other button gets the unselected style.
                val isChecked = checkedId == button.id
                if (isChecked) {
                    button.setTextColor(info.getSortTextColor(isChecked = true))
                    button.setTypeface(null, info.getSortTextWeight(isChecked = true))
                    button.textSize = info.getSortTextSize(isChecked = true).toFloat()
                } else {
                    button.setTextColor(info.getSortTextColor(isChecked = false))
                    button.setTypeface(null, info.getSortTextWeight(isChecked = false))
                    button.textSize = info.getSortTextSize(isChecked = false).toFloat()
                }

                // The sequence is lazy and is only run by toList, so getOrNull still reads the old
                // info.sorts until the new list is assigned. Children with no sort at their index
                // are dropped.
                return@mapIndexedNotNull info.sorts.getOrNull(index = index)?.copy(
                    defaultFlg = isChecked
                )?.also { sort ->
                    if (isChecked) {
                        // The callback fires while the list is still being built, before
                        // info.sorts holds the updated flags.
                        onCheckedChange(sort)
                    }
                }
            }.toList()
        }

        // 選択状態クリックを監視する
        viewBinding.root.setOnClickListener { onClick() }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemEcConnectSearchSortBinding>) {
        super.unbind(viewHolder)
        Log.d("checkSort","[unbind] viewHolder=${viewHolder}")
        // bind adds buttons without clearing the group, so without this removal a rebound item
        // would show each sort twice.
        viewHolder.binding.sortGroup.removeAllViews()
    }

    /**
     * 並び替えのラジオボタンを生成して返す.
     */
    private fun Context.generateRadioButton(text: String, isChecked: Boolean, info: SearchSortInfo): RadioButton {
        Log.d("checkSort","[generateRadioButton] context=${this}, text=${text}, isChecked=${isChecked}")
        return RadioButton(this).apply {
            buttonDrawable = StateListDrawable().apply {
                // The checked state is added first because the empty state set matches any state
                // and would otherwise always win.
                addState(intArrayOf(android.R.attr.state_checked), getDrawable(R.drawable.ico_radio_on))
                addState(intArrayOf(), getDrawable(R.drawable.ico_radio_off))
            }
            // The tint list uses the same order: selectedButtonColor when checked, and
            // unselectedButtonColor as the fallback.
            buttonTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    info.selectedButtonColor,
                    info.unselectedButtonColor
                )
            )
            // The padding is 8dp at start, top and bottom and 26dp at the end, converted to
            // pixels; at a density of 2.0 that is 16px and 52px.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt().also { vPadding ->
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, resources.displayMetrics).toInt().also { endPadding ->
                    setPadding(vPadding, vPadding, endPadding, vPadding)
                }
            }
            this.text = text
            setTextColor(info.getSortTextColor(isChecked = isChecked))
            // Every button starts at 13sp whether or not it is checked, and the state-dependent
            // size is applied only by bind and the change listener.
            textSize = 13f
            setTypeface(null, info.getSortTextWeight(isChecked = isChecked))
        }
    }
}
