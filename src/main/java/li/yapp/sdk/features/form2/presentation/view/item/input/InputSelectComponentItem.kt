/*
 * Shows the chosen options of a select component as inflated rows and lets the user pick options
 * from a bottom sheet that the view model shows. bind copies componentInfo.selectionIds into
 * selectedItemIds, makes one GroupAdapter holding one Section per item group, then draws both the
 * selected rows and the sheet sections. Focusing the selectedItems view asks the view model to
 * open the sheet once the soft keyboard is closed. Taps on sheet rows and remove buttons go
 * through selectItem or clearItem, which change both id collections, redraw both views and report
 * the old selection. unbind undoes bind by cancelling the channel, emptying state and removing the
 * error observer.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import com.xwray.groupie.databinding.BindableItem
import com.xwray.groupie.databinding.GroupieViewHolder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.doOnSoftKeyboardClosed
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetSectionHeaderBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentPlaceholderBinding
import li.yapp.sdk.databinding.ItemForm2SelectorComponentSelectedBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.extension.decorateErrorMessages
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

open class InputSelectComponentItem(
  componentInfo: SelectComponentInfo,
  private val viewModel: Form2ViewModel,
  private val lifecycleOwner: LifecycleOwner
) : BaseInputComponentItem<ItemForm2SelectorComponentBinding>(componentInfo) {

  /**
   * The selection lives in componentInfo.selectionIds and is changed in place, so the view model
   * sees the same object it is handed.
   */
  override val componentInfo: SelectComponentInfo = componentInfo
  /**
   * Set only between bind and unbind; updateSelectedItems does nothing while it is null.
   */
  private var viewBinding: ItemForm2SelectorComponentBinding? = null
  /**
   * Receives the items drawn as selected rows, which leaves out items of virtual groups.
   */
  var onSelectedItemsChangeListener: ((Set<SelectComponentInfo.Item>) -> Unit)? = null
  /**
   * Carries Collapse actions to the bottom sheet; a new channel is made on each bind and cancelled
   * on unbind.
   */
  private var bottomSheetActionChannel: Channel<Form2ViewModel.BottomSheet.Action>? = null
  /**
   * Index i holds the adapter for componentInfo.itemGroups[i], and updateSections depends on that
   * order.
   */
  private val adapters: MutableList<GroupAdapter<*>> = mutableListOf()
  /**
   * Keeps insertion order and drops duplicate ids while mirroring componentInfo.selectionIds for
   * lookups.
   */
  private val selectedItemIds = LinkedHashSet<String>()

  override val hasKeyboardInput = false

  override fun getLayout(): Int = R.layout.item_form2_selector_component

  @SuppressLint("ClickableViewAccessibility")
  override fun bind(binding: ItemForm2SelectorComponentBinding) {
    val context = binding.root.context
    viewBinding = binding
    binding.readonly = componentInfo.readonly
    binding.appearance = componentInfo.appearance

    // A readonly component shows a fixed info message styled like the error text.
    if (componentInfo.readonly) {
      binding.infoMessage.text = componentInfo.appearance.error.decorateErrorMessages(
        context = context,
        errorMessages = listOf(context.getString(R.string.form2_info_message_readonly))
      )
    }

    // 現在の値をグループ単位ですべて選択状態として保持
    componentInfo.itemGroups.forEach { group ->
      val selectedItemsPerGroup = group
        .items
        .filter { componentInfo.selectionIds.contains(it.id) }
      selectedItemIds += selectedItemsPerGroup.map { it.id }
      // Every group gets an adapter, even one with no selected items, so the indexes stay aligned
      // with itemGroups.
      adapters += GroupAdapter<GroupieViewHolder<*>>().also { adapter ->
        adapter.add(Section())
      }
    }
    // Runs after viewBinding is set, otherwise updateSelectedItems would return without drawing.
    updateSelectedItems()
    updateSections()

    bottomSheetActionChannel = Channel()
    binding.selectedItems.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        val groupLabels: List<String>
        val groupAdapters: List<RecyclerView.Adapter<*>>
        // Tab gives the sheet one adapter and label per group; None and Section join all groups
        // into one ConcatAdapter with no labels.
        when (componentInfo.groupStyle) {
          SelectComponentInfo.GroupStyle.Tab -> {
            groupLabels = componentInfo.itemGroups.map { it.name }
            groupAdapters = adapters
          }
          SelectComponentInfo.GroupStyle.None, SelectComponentInfo.GroupStyle.Section -> {
            groupLabels = emptyList()
            groupAdapters = listOf(ConcatAdapter(adapters))
          }
        }
        (context as? Activity)?.doOnSoftKeyboardClosed {
          viewModel.showBottomSheet(
            groupLabels = groupLabels,
            adapters = groupAdapters,
            appearance = componentInfo.appearance.bottomSheet,
            bottomSheetActionFlow = bottomSheetActionChannel
          )
        }
      } else {
        // Losing focus closes the sheet and tells the view model the component was left.
        viewModel.hideBottomSheet()
        viewModel.onComponentLostFocus(componentInfo)
      }
    }
    // A touch down moves focus here, which opens the sheet through the focus listener; returning
    // false leaves the event to normal handling.
    binding.selectedItems.setOnTouchListener { _, event ->
      if (event?.action == MotionEvent.ACTION_DOWN) binding.selectedItems.requestFocus()
      false
    }

    // The LiveData is stored as a view tag so unbind can find it and remove this observer.
    val errorMessagesLiveData = viewModel.errorMessageForComponent(componentInfo)
    errorMessagesLiveData.observe(lifecycleOwner, { messages ->
      val decoratedErrorMessages = componentInfo.appearance.error.decorateErrorMessages(context, messages)
      binding.errorMessage.text = decoratedErrorMessages

      // Any non-empty error collapses the sheet, with the send running in the owner's lifecycle
      // scope.
      if (decoratedErrorMessages.isNotEmpty()) lifecycleOwner.lifecycleScope.launch {
        bottomSheetActionChannel?.send(Form2ViewModel.BottomSheet.Action.Collapse())
      }
    })
    binding.root.setTag(R.id.form2ErrorMessagesLiveData, errorMessagesLiveData)
  }

  override fun unbind(viewHolder: GroupieViewHolder<ItemForm2SelectorComponentBinding>) {
    super.unbind(viewHolder)
    bottomSheetActionChannel?.cancel()
    bottomSheetActionChannel = null
    adapters.clear()
    selectedItemIds.clear()

    viewBinding?.root?.let {
      (it.getTag(R.id.form2ErrorMessagesLiveData) as? LiveData<*>)?.removeObservers(lifecycleOwner)
      it.setTag(R.id.form2ErrorMessagesLiveData, null)
    }
    viewBinding = null
  }

  /**
   * In single selection mode the old choice is dropped first, so with selection {a}, choosing b
   * leaves {b}; in multiple mode with maxCount 2 and {a, b}, choosing c sends a Collapse with the
   * max message and changes nothing.
   */
  private fun selectItem(id: String) {
    // The copy is taken before any change so the view model receives the old values.
    val previousSelections = componentInfo.selectionIds.toList()
    if (!componentInfo.multipleSelection && selectedItemIds.isNotEmpty()) {
      componentInfo.selectionIds.clear()
      selectedItemIds.clear()
    }
    // The limit is checked after the single mode clear, so replacing the only choice passes when
    // maxCount is 1.
    if (componentInfo.selectionIds.size >= componentInfo.regulation.maxCount) {
      lifecycleOwner.lifecycleScope.launch {
        bottomSheetActionChannel?.send(Form2ViewModel.BottomSheet.Action.Collapse(viewBinding?.root?.context?.getString(R.string.form2_validation_error_message_select_max).orEmpty()))
      }
    } else {
      componentInfo.selectionIds.add(id)
      selectedItemIds += id
      updateSelectedItems()
      updateSections()
      viewModel.onComponentValueChanged(componentInfo, previousSelections)
    }
  }

  private fun clearItem(id: String) {
    val previousSelections = componentInfo.selectionIds.toList()
    componentInfo.selectionIds.remove(id)
    selectedItemIds.remove(id)
    updateSelectedItems()
    updateSections()
    viewModel.onComponentValueChanged(componentInfo, previousSelections)
  }

  /**
   * Rebuilds all selected rows from scratch, in itemGroups and item order rather than the order of
   * selection.
   */
  private fun updateSelectedItems() {
    val binding = viewBinding ?: return
    binding.selectedItems.removeAllViews()
    // Only the first selected item of each group carries the group, so a group with selected x and
    // y gives (G, x) and (null, y) and its name shows once.
    val selectedItems = componentInfo.itemGroups
      .filter { !it.virtual }
      .flatMap { group ->
        group
          .items
          .filter { selectedItemIds.contains(it.id) }
          .mapIndexed { index, item ->
            val selectedGroup = if (index == 0) group else null
            selectedGroup to item
          }
      }
    selectedItems.forEachIndexed { i, (group, item) ->
      ItemForm2SelectorComponentSelectedBinding.inflate(
        LayoutInflater.from(binding.root.context),
        binding.selectedItems,
        false
      ).apply {
        groupName = group?.name ?: ""
        text = item.name
        readonly = componentInfo.readonly
        appearance = componentInfo.appearance
        btnRemove.setOnClickListener { clearItem(item.id) }
        root.apply {
          // The first row keeps its margin; later rows that start a group get the group margin,
          // and the others get the item margin.
          if (i != 0) {
            val mp = layoutParams as ViewGroup.MarginLayoutParams
            mp.topMargin = context.resources.getDimensionPixelSize(
              if (group != null) R.dimen.form2_input_select_selected_group_margin else R.dimen.form2_input_select_selected_item_margin
            )
            layoutParams = mp
          }
          tag = item.id
        }.also { view ->
          binding.selectedItems.addView(view)
        }
      }
    }

    // The placeholder appears only when no row was added and there is placeholder text or an icon
    // URL.
    if (
      binding.selectedItems.childCount <= 0 &&
      (componentInfo.placeholder.isNotEmpty() || componentInfo.appearance.placeHolderIconUrl != null)
    ) {
      binding.selectedItems.addView(
        ItemForm2SelectorComponentPlaceholderBinding.inflate(
          LayoutInflater.from(binding.root.context),
          binding.selectedItems,
          false
        ).apply {
          componentInfo = this@InputSelectComponentItem.componentInfo
        }.root
      )
    }

    // The set is built from the drawn items, so items of virtual groups never reach the listener.
    onSelectedItemsChangeListener?.invoke(selectedItems.map { it.second }.toSet())
  }

  /**
   * Rebuilds every section's rows, because each BottomSheetItem holds a snapshot of its selected
   * state.
   */
  private fun updateSections() {
    adapters.forEachIndexed { index, adapter ->
      val group = componentInfo.itemGroups[index]
      val items = group.items
      val section = adapter.getTopLevelGroup(0) as Section
      if (items.isNotEmpty()) {
        if (componentInfo.groupStyle == SelectComponentInfo.GroupStyle.Section) {
          // Headers after the first group get a divider.
          section.setHeader(BottomSheetSectionHeader(group.name, componentInfo.appearance.bottomSheet, index > 0))
        } else {
          section.removeHeader()
        }
        section.update(
          componentInfo
            .itemGroups[index]
            .items
            .mapIndexed { i, item ->
              val showDivider = when (componentInfo.groupStyle) {
                // With None all groups are joined, so every row except the very first gets a
                // divider; with Section and Tab a divider appears only after the first row of each
                // group.
                SelectComponentInfo.GroupStyle.None -> index > 0 || i > 0
                SelectComponentInfo.GroupStyle.Section, SelectComponentInfo.GroupStyle.Tab -> i > 0
              }
              BottomSheetItem(item, selectedItemIds.contains(item.id), componentInfo.appearance.bottomSheet, showDivider)
            }
        )
      } else {
        // A group with no items shows the single item from createEmptyItem, or nothing when it gives none.
        section.update(listOfNotNull(createEmptyItem()))
      }
    }
  }

  /**
   * 選択項目の更新を行う
   * @param itemIds 更新後の選択済みの項目のID
   */
  fun updateSelections(itemIds: List<String>) {
    // Replaces the whole selection without checking multipleSelection or maxCount, then redraws
    // and reports the old values like selectItem does.
    val previousSelections = componentInfo.selectionIds.toList()
    componentInfo.selectionIds.clear()
    selectedItemIds.clear()
    componentInfo.selectionIds.addAll(itemIds)
    selectedItemIds.addAll(itemIds)
    updateSelectedItems()
    updateSections()
    viewModel.onComponentValueChanged(componentInfo, previousSelections)
  }

  // グループに項目がない場合に表示するアイテム
  open fun createEmptyItem(): Item<*>? {
    // The base item returns null, so updateSections leaves empty groups blank.
    return null
  }

  /**
   * Section title row, used only when groupStyle is Section.
   */
  inner class BottomSheetSectionHeader(private val sectionName: String, private val appearance: BottomSheetAppearance, private val showDivider: Boolean) :
    BindableItem<ViewDataBinding>() {
    override fun bind(binding: ViewDataBinding, position: Int) {
      with(binding as ItemForm2SelectorComponentBottomSheetSectionHeaderBinding) {
        text = sectionName
        showDivider = this@BottomSheetSectionHeader.showDivider
        appearance = this@BottomSheetSectionHeader.appearance
      }
    }

    override fun getLayout(): Int = R.layout.item_form2_selector_component_bottom_sheet_section_header
  }

  /**
   * One option row in the sheet; isSelected is fixed when updateSections builds it.
   */
  inner class BottomSheetItem(private val item: SelectComponentInfo.Item, private val isSelected: Boolean, private val appearance: BottomSheetAppearance, private val showDivider: Boolean) :
    BindableItem<ViewDataBinding>() {
    override fun bind(binding: ViewDataBinding, position: Int) {
      (binding as ItemForm2SelectorComponentBottomSheetBinding).apply {
        this.item = this@BottomSheetItem.item
        this.appearance = this@BottomSheetItem.appearance
        isSelected = this@BottomSheetItem.isSelected
        this.showDivider = this@BottomSheetItem.showDivider
        root.setOnClickListener {
          // Clicking toggles by the snapshot value: an unselected row goes through selectItem, and
          // a selected one through clearItem.
          if (!this@BottomSheetItem.isSelected) selectItem(this@BottomSheetItem.item.id) else clearItem(this@BottomSheetItem.item.id)
        }
      }
    }

    override fun getLayout(): Int = R.layout.item_form2_selector_component_bottom_sheet
  }
}
