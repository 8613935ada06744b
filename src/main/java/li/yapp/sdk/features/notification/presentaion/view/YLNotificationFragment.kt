/*
 * Shows a list of notifications in a RecyclerView backed by YLNotificationViewModel, and acts as
 * that view model's Callback for analytics events, screen tracking and snackbars. onCreateView
 * must inflate the binding before onActivityCreated builds the view model and wires it to the
 * layout. Every non-null cells list the view model emits replaces the nested adapter's contents.
 * Each resume reloads through the view model. The adapter binds one cell per row and releases row
 * images when a row is recycled.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.databinding.CellNotificationBinding
import li.yapp.sdk.databinding.FragmentNotificationBinding
import li.yapp.sdk.features.notification.domain.entity.YLNotificationCell
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator

@AndroidEntryPoint
class YLNotificationFragment : Hilt_YLNotificationFragment() , YLNotificationViewModel.Callback {
    companion object {
        @JvmStatic
        private val TAG : String = YLNotificationFragment::class.java.simpleName
    }
    
    @Inject
    lateinit var useCase: YLNotificationUseCase
    
    private lateinit var binding: FragmentNotificationBinding
    
    private var viewModel: YLNotificationViewModel? = null
    
    private val adapter: YLNotificationAdapter = YLNotificationAdapter()
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // If either guard returns here, viewModel stays null, and every later viewModel call in
        // this fragment becomes a no-op through the ?. operator.
        if( activity == null ) return
        val application = requireActivity().application ?: return
        
        val navigator = YLFragmentNavigator(this)
        // ViewModelProvider scoped to this fragment returns the existing instance across
        // configuration changes, so the Factory, with this navigator and use case, only runs when
        // no instance exists yet.
        viewModel = ViewModelProvider(this, YLNotificationViewModel.Factory(navigator, useCase, application)).get(
            YLNotificationViewModel::class.java )
        viewModel?.cells?.observe( viewLifecycleOwner, Observer {
            if (it != null) {
                // The list is replaced wholesale and notifyDataSetChanged rebinds every visible
                // row, so each of those rows sends its open event again.
                adapter.cells.clear()
                adapter.cells = it.toMutableList()
                adapter.notifyDataSetChanged()
            }
        } )
        // Registering as the callback lets the view model route analytics and snackbar requests
        // back to this fragment.
        viewModel?.callback = this
        
        binding.viewModel = viewModel
        
        binding.list.adapter = adapter
        binding.list.setHasFixedSize( true )
        // Without a lifecycle owner, LiveData read by the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = viewLifecycleOwner
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        
        // The whole view tree goes to YLImageUtil for cleanup, matching what the adapter does per
        // row in onViewRecycled.
        YLImageUtil.cleanupImage(binding.root)
        
        viewModel?.cells?.removeObservers(this)
    }
    
    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list each time the fragment returns to the
        // foreground.
        reloadData()
    }
    
    override fun reloadData() {
        super.reloadData()
        
        // When there is no tab entry, or its title is null or empty, the tab link's href becomes
        // the view model's tabUrl. Otherwise tabUrl keeps its previous value.
        if (tabbarEntry == null || tabbarEntry?.title.isNullOrEmpty()) {
            viewModel?.tabUrl = tabbarLink?._href
        }
        viewModel?.reloadData()
    }
    
    /**
     * Both analytics callbacks need an Activity, so events are dropped when the fragment is
     * detached.
     */
    override fun sendEventForNotificationDetail(summary: String?, date: Date) {
        activity?.let {
            YLAnalytics.sendEventForNotificationDetail( it, summary, date )
        }
    }
    
    override fun sendEventForNotificationOpen(summary: String?, date: Date) {
        activity?.let {
            YLAnalytics.sendEventForNotificationOpen( it, summary, date )
        }
    }
    
    override fun sendScreen(screenId: String, screenName: String?) {
        var _screenName = screenName
        // スクロールメニュー判定
        val isInScrollMenu = arguments?.getBoolean( "BUNDLE_IS_IN_SCROLL_MENU", false ) ?: false
        // Screens inside a scroll menu send no tracking. Otherwise a non-empty tab title replaces
        // screenName, while an empty title only leaves the let block. For example, title "" with
        // screenName "News" tracks "News".
        if( !isInScrollMenu ) {
            tabbarEntry?.title?.let {
                if (it.isEmpty()) {
                    return@let
                }
                _screenName = it.toString()
            }
            if( activity != null ) {
                YLAnalytics.sendScreenTrackingForNotification( requireActivity(), _screenName, screenId )
            }
        }
    }
    
    override fun showErrorSnackbar() {
        showReloadDataErrorSnackbar()
    }
    
    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }
    
    class YLNotificationViewHolder(val binding: CellNotificationBinding) : RecyclerView.ViewHolder(binding.root)
    
    class YLNotificationAdapter : RecyclerView.Adapter<YLNotificationViewHolder>() {
        companion object {
            @JvmStatic
            private val TAG : String = YLNotificationAdapter::class.java.simpleName
        }
        
        /**
         * The fragment's observer replaces this list. Positions index straight into it.
         */
        var cells : MutableList<YLNotificationCell> = mutableListOf()
        
        override fun getItemCount(): Int {
            return this.cells.size
        }
        
        override fun onBindViewHolder(holder: YLNotificationViewHolder, position: Int) {
            val cell = this.cells[position]
            holder.binding.cell = cell
            // The open event fires on every bind, not once per cell, so it repeats whenever a row
            // scrolls back into view.
            cell.sendEventForNotificationOpen()
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLNotificationViewHolder {
            val binding = CellNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return YLNotificationViewHolder(binding)
        }
        
        override fun onViewRecycled(holder: YLNotificationViewHolder) {
            super.onViewRecycled(holder)
    
            // Only the date container and image views of the recycled row are cleaned before the
            // holder is reused.
            YLImageUtil.cleanupImage(holder.binding.dateContainer)
            YLImageUtil.cleanupImage(holder.binding.image)
        }
    }
}
