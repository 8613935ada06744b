/*
 * Groupie row that fills a FlexboxLayout with one generated check button per toggle in
 * info.toggles, each styled from info for its checked state. Checking or unchecking a button
 * restyles it, writes the new state into its toggle and reports the full toggle list to
 * onClickedChange. bind adds fresh buttons each time, and unbind removes them all.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.content.Context
import android.util.TypedValue
import android.widget.CompoundButton
import com.google.android.flexbox.FlexboxLayout
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.ItemEcConnectSearchSaleBinding
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo.Toggle
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSaleInfo

class SearchSaleItem(
    private val info: SearchSaleInfo,
    private val onClickedChange: (List<Toggle>) -> Unit,
    private val onClick: () -> Unit
) : BindableItem<ItemEcConnectSearchSaleBinding>() {

    companion object {
        private val tag = SearchSaleItem::class.simpleName
    }

    override fun getLayout(): Int = R.layout.item_ec_connect_search_sale

    override fun bind(viewBinding: ItemEcConnectSearchSaleBinding, position: Int) {
        val message = "[bind] viewBinding=$viewBinding, position=$position"

        val displayMetrics = viewBinding.root.context.resources.displayMetrics
        info.toggles.forEach { toggleInfo ->
            viewBinding.root.context.generateCheckButton(viewBinding.root.context, toggleInfo) {
                // Sends the whole list, not just the changed toggle; the button's listener has
                // already stored the new value.
                onClickedChange(info.toggles)
            }.also {
                viewBinding.saleContainer.addView(it)

                // 8dp in pixels, for example 16px at density 2, used as right and bottom spacing
                // between buttons.
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics).toInt()
                // The button only gets FlexboxLayout.LayoutParams once addView has run, which is
                // why the margins are set after adding it.
                it.layoutParams = (it.layoutParams as FlexboxLayout.LayoutParams).apply {
                    rightMargin = margin
                    bottomMargin = margin
                }
            }
        }

        viewBinding.root.setOnClickListener {
            onClick.invoke()
        }
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemEcConnectSearchSaleBinding>) {
        super.unbind(viewHolder)
        val message = "[unbind] viewHolder=$viewHolder"

        // Without this a rebound row would keep the old buttons next to the new ones.
        viewHolder.binding.saleContainer.removeAllViews()
    }

    /**
     * Sets background, text size, color and weight from info according to isChecked.
     */
    private fun applyAppearance(buttonView: CompoundButton, isChecked: Boolean) {

        val message = "[setAppearance] buttonView=$buttonView, isChecked=$isChecked"

        buttonView.background = info.getBackgroundDrawable(buttonView.context.resources, isChecked)
        if (isChecked) {
            buttonView.textSize = info.selectedTextSize
            buttonView.setTextColor(info.selectedTextColor)
            buttonView.setTypeface(null, info.selectedTextWeight)
        } else {
            buttonView.textSize = info.unselectedTextSize
            buttonView.setTextColor(info.unselectedTextColor)
            buttonView.setTypeface(null, info.unselectedTextWeight)
        }
    }

    /**
     * The receiver becomes the button's first constructor argument, and the button is created on
     * the context parameter.
     */
    private fun Context.generateCheckButton(context: Context, toggleInfo: Toggle, onCheckedChanged: () -> Unit): CompoundButton {
        val message = "[generateCheckButton] context=$context, toggleInfo=$toggleInfo"

        return GeneratedCheckButton(this, context).apply {
            text = toggleInfo.label
            // Set before the change listener exists, so the initial state neither fires
            // onCheckedChanged nor reports to the caller.
            isChecked = toggleInfo.value
            applyAppearance(this, toggleInfo.value)

            context.resources.displayMetrics.also { displayMetrics ->
                val paddingVertical = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics).toInt()
                val paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics).toInt()
                // 12dp horizontal and 8dp vertical padding, converted to pixels.
                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            }

            // 何もしない OnClickListener を設定する (setOnClickListener によりクリック可能になる)
            setOnClickListener(NoOpClickListener)
            // Order: restyle, store the state in the toggle, then notify, so the callback sees the
            // updated value.
            setOnCheckedChangeListener { buttonView, isChecked ->
                applyAppearance(buttonView, isChecked)
                toggleInfo.value = isChecked
                onCheckedChanged()
            }
        }
    }
}
