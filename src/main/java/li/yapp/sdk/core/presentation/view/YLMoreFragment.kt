/*
 * Lists the view model's root items in a RecyclerView. The view is inflated first with an empty
 * adapter. Once the view exists, the view model is fetched with a factory holding a navigator for
 * this fragment, and its live list replaces the adapter's items. A tap on a cell passes the cell's
 * current position to the view model.
 */
package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.viewmodel.YLMoreViewModel
import li.yapp.sdk.databinding.CellMoreBinding
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.helper.YLFragmentNavigator

/**
 * The "more" tab: lists the tab-bar entries marked as "more" items; a tap opens the item's screen
 * through the navigator.
 */
class YLMoreFragment : YLFragment() {

    private val adapter = MoreAdapter()
    /**
     * Stays null until onViewCreated, and clicks before then do nothing.
     */
    private var viewModel: YLMoreViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        YLCustomView.customFragmentView(this, view)
        view.findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = requireActivity().application as YLApplication
        val factory = YLMoreViewModel.Factory(application, YLFragmentNavigator(this))
        // If a view model already exists for this fragment, the provider returns it and does not
        // use the factory again.
        val model = ViewModelProvider(this, factory).get(YLMoreViewModel::class.java)
        viewModel = model
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. A null
        // list becomes empty.
        model.rootItems.observe(viewLifecycleOwner, Observer { items ->
            adapter.items = items ?: arrayListOf()
            // Every row is redrawn on each emission.
            adapter.notifyDataSetChanged()
        })
    }

    private class MoreViewHolder(val binding: CellMoreBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class MoreAdapter : RecyclerView.Adapter<MoreViewHolder>() {
        var items: List<YLRouteitem> = arrayListOf()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder =
            MoreViewHolder(CellMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
            val item = items[position]
            holder.binding.rootItem = item
            holder.binding.executePendingBindings()
            YLCustomView.customListViewCellText(activity, holder.binding.title)
            val iconUrl = item.iconUrl
            // An icon load starts only for a non-empty URL.
            if (!iconUrl.isNullOrEmpty()) {
                YLGlideSupport.with(holder.itemView.context).fitCenter(iconUrl, holder.binding.icon)
            }
            holder.binding.cellContainer.setOnClickListener {
                // The position is read at click time, not at bind time. It can be
                // RecyclerView.NO_POSITION (−1) once the holder is no longer bound to an item.
                viewModel?.onItemClick(holder.adapterPosition)
            }
        }
    }
}
