/*
 * Shows one notification entry as a title-less dialog with a transparent window background, and
 * routes the user on from it. newInstance stores the entry as JSON in the arguments, and the view
 * model factory parses it back. The entry must therefore come through newInstance for the view
 * model to receive it. onCreateView binds the view model, prepares the image, then observes the
 * view model's state. Cancel cancels the dialog, which reaches onCancel, and that sends a
 * push-close event for push entries. Redirect sends a push-detail event, runs the redirect and
 * dismisses.
 */
package li.yapp.sdk.features.notification.presentaion.view

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context.NOTIFICATION_SERVICE
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.DialogNotificationBinding
import li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationDialogViewModel
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.OkHttpClient

@AndroidEntryPoint
class YLNotificationDialogFragment : Hilt_YLNotificationDialogFragment() {

    @Inject
    lateinit var requestCacheObservable : RequestCacheObservable
    @Inject
    lateinit var client : OkHttpClient

    lateinit var binding: DialogNotificationBinding

    /**
     * Built lazily on first access. When arguments is null, a null entry is passed to the Factory.
     */
    val viewModel: YLNotificationDialogViewModel by viewModels {
        val entry = arguments?.let {
            YLGsonUtil.gson().fromJson(it.getString(KEY_ENTRY), YLNotifyNotificationJSON.Entry::class.java)
        }
        YLNotificationDialogViewModel.Factory(entry)
    }

    companion object {
        private const val KEY_ENTRY = "entry"

        /**
         * The entry travels as a Gson JSON string under KEY_ENTRY. Fragment arguments are restored
         * when the fragment is re-created, so the viewModels factory can parse the entry again.
         */
        fun newInstance(entry: YLNotifyNotificationJSON.Entry): YLNotificationDialogFragment {
            val bundle = Bundle().apply {
                putString(KEY_ENTRY, YLGsonUtil.gson().toJson(entry))
            }
            val fragment = YLNotificationDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // プッシュのタイムスタンプに必要なパラメータをセット
        viewModel.entry.value?.let { entry ->
            val category = entry.category
            // The close event is sent only when some category term equals push. A null category
            // list or no match sends nothing.
            if (category != null && category.any { it._term == "push" }) {
                activity?.let {
                    YLAnalytics.sendEventPushClose(it,
                        entry.summary,
                        entry.updated
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity, the default DialogFragment dialog is returned and the
        // notification cancel below is skipped.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(activity).apply {
            setCanceledOnTouchOutside(true)
            // requestFeature has to run before any content is added to the window, and the
            // fragment's view is attached later.
            window?.let { window ->
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                )
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // 通知をキャンセル
        val notificationManager = context?.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // Cancels only the posted notification with id 0 and no tag. Notifications posted under
        // other ids or with a tag stay.
        notificationManager?.cancel(0)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent and without attaching, because the dialog hosts the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_notification, null, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        //set background
        val entry = viewModel.entry.value
        val content = entry?.content
        // Only null content hides the image view. Content with a null or empty src leaves the view
        // shown but empty.
        if (content != null) {
            val src = content._src
            if (!src.isNullOrEmpty()) {
                val contentImageSize = entry.getContentImageSize(context)
                // An empty ALPHA_8 bitmap of the reported size gives the view its final size
                // before Glide loads src. Without a size, Glide still loads the image.
                if (contentImageSize != null) {
                    val bitmap = Bitmap.createBitmap(contentImageSize.width,contentImageSize.height, Bitmap.Config.ALPHA_8)
                    binding.imageView.setImageBitmap(bitmap)
                }
                YLGlideSupport.with(requireContext()).fitCenter(src, binding.imageView, contentImageSize, true)
            }
        } else {
            binding.imageView.visibility = View.GONE
        }

        // observe event
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                YLNotificationDialogViewModel.State.Cancel -> {
                    dialog?.cancel()
                }
                YLNotificationDialogViewModel.State.Redirect -> {
                    val currentEntry = viewModel.entry.value
                    // dismiss runs for any non-null entry, even when the link is missing or its
                    // href is empty. In that case the dialog closes without redirecting, while a
                    // null entry leaves the dialog open.
                    if (currentEntry != null) {
                        currentEntry.urlYLLink?.let {
                            if (it._href.isNotEmpty()) {
                                // プッシュが開かれた際のタイムスタンプに必要なパラメータをセット
                                activity?.let {
                                    YLAnalytics.sendEventPushDetail(it,
                                        currentEntry.summary,
                                        currentEntry.updated
                                    )
                                }

                                // redirect event
                                YLRedirectConfig
                                    .from(context, requestCacheObservable)
                                    .fakeEntry(it)
                                    .redirect()
                            }
                        }
                        dismiss()
                    }
                }
            }
        }

        return binding.root
    }
}
