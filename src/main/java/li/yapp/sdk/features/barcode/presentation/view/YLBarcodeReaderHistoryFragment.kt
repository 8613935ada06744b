/*
 * Shows the scan history for a completion string and lets a chosen entry end the host activity.
 * The Hilt-injected, fragment-scoped YLBarcodeReaderHistoryViewModel calls back into this fragment
 * to pop the back stack or finish with a URL. onActivityCreated wires the binding, attaches the
 * adapter and observes the cells LiveData. It then asks the ViewModel to load the history for the
 * completion argument. Each update of the cells replaces the adapter's whole list.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.CellBarcodeReaderHistoryBinding
import li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBinding
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_BARCODE_COMPLETION
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel

@AndroidEntryPoint
class YLBarcodeReaderHistoryFragment : Hilt_YLBarcodeReaderHistoryFragment(), YLBarcodeReaderHistoryViewModel.CallBack {
    private lateinit var binding : FragmentBarcodeReaderHistoryBinding

    override fun popBackStack() {
        fragmentManager?.popBackStack()
    }

    /**
     * This does nothing when the host is not a YLBarcodeReaderActivity or the fragment is
     * detached.
     */
    override fun finishActivity(url : String) {
        activity?.let {
            if (it is YLBarcodeReaderActivity){
                it.finishActivity(url)
            }
        }
    }

    private val viewModel : YLBarcodeReaderHistoryViewModel by viewModels()

    /**
     * The binding from onCreateView must exist here. viewLifecycleOwner ties both the data binding
     * and the observer to the view, so they stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            viewModel.callBack = this
            //show data on screen
            binding.viewModel = viewModel
            binding.lifecycleOwner = viewLifecycleOwner
            binding.historyList.adapter = historyAdapter
            binding.historyList.layoutManager = LinearLayoutManager(activity)
            viewModel.cells.observe(viewLifecycleOwner, Observer<List<YLBarcodeReaderHistoryCell>> {
                // A null emission leaves the current rows in place. Otherwise the list is cleared
                // and refilled, and the whole list is redrawn.
                if (it != null) {
                    historyAdapter.items.clear()
                    historyAdapter.items.addAll(it)
                    historyAdapter.notifyDataSetChanged()
                }
            })
            arguments?.let {
                val completion = it.getString(EX_BARCODE_COMPLETION)
                // With no completion argument, nothing is loaded and the list stays empty.
                if(completion != null){
                    viewModel.reloadData(completion)
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,): View?{
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_barcode_reader_history, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //トラッキング開始
        YLAnalytics.sendScreenTrackingForCodeReaderHistory(activity as Activity)
    }

    class MyHistoryAdapter
        : RecyclerView.Adapter<MyHistoryAdapter.ViewHolder>(){

        // This list is filled only by the cells observer, and the observer calls
        // notifyDataSetChanged after each change.
        val items = ArrayList<YLBarcodeReaderHistoryCell>()

        override fun getItemCount() = items.size

        // Each row binds its cell directly as the layout's viewModel variable.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.viewModel = items[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.cell_barcode_reader_history,
                    parent,
                    false
            ))
        }

        class ViewHolder(val binding : CellBarcodeReaderHistoryBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Initialised at construction, so it already exists when onActivityCreated attaches it.
     */
    private val historyAdapter :MyHistoryAdapter = MyHistoryAdapter()

    companion object {
        private val TAG: String = YLBarcodeReaderHistoryFragment::class.java.simpleName

        // Only the completion string is passed. It becomes the key for the history that
        // onActivityCreated loads.
        fun newInstance(completion : String) : YLBarcodeReaderHistoryFragment {
            return YLBarcodeReaderHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString(EX_BARCODE_COMPLETION, completion)
                }
            }
        }
    }

}
