/*
 * Shows one photo loaded from a URL that getInstance stores in the fragment arguments.
 * onCreateView inflates the binding and starts a Glide load whose listener resizes the ImageView
 * to fit the screen width under a height cap. onActivityCreated runs after onCreateView, so the
 * binding already exists when a new YLPhotoViewModel is attached with this fragment as its
 * callback. Clicks pass from the view model to onClick and then to the fragment's own callBack,
 * and onDestroyView clears the view model's photo URL.
 */
package li.yapp.sdk.features.shop.presentation.view.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import li.yapp.sdk.R
import li.yapp.sdk.databinding.PagerPhotoBinding
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLWindowUtil

/**
 * 写真fragment
 */
internal class YLPhotoFragment : Fragment(), YLPhotoViewModel.CallBack {
    companion object {
        private const val ARGS_URL = "ARGS_URL"

        fun getInstance(url: String): YLPhotoFragment {
            val arguments = Bundle().apply { putString(ARGS_URL, url) }
            val fragment = YLPhotoFragment()
            fragment.arguments = arguments
            return fragment
        }

        val TAG: String = YLPhotoFragment::class.java.simpleName
    }

    interface CallBack {
        fun onClick()
    }

    /**
     * Set by the pager adapter when it creates the page. It is kept only in this field, not in the
     * arguments.
     */
    var callBack: CallBack? = null
    private lateinit var binding: PagerPhotoBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.v(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")
        super.onActivityCreated(savedInstanceState)
        // A new view model is created each time this runs, and it replaces any earlier one on the
        // binding.
        val viewModel = YLPhotoViewModel()
        viewModel.setCallBack(this)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

    }

    override fun onClick() {
        callBack?.onClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.v(TAG, "[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")
        // Not attached here; the container adds the returned root itself.
        binding = PagerPhotoBinding.inflate(inflater, container, false)
        // If the arguments, the URL or the context is missing, no load starts and the photo stays
        // empty.
        arguments?.let {
            it.getString(ARGS_URL)?.let { s ->
                context?.let { context ->
                    YLGlideSupport.with(context).fitCenter(
                        s,
                        binding.photo,
                        null,
                        object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to Glide's normal path.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Scales the bitmap to the display width and caps the height.
                                // Example: width 1080 and a 540x400 bitmap give a factor of 2.0
                                // and a height of 800. With a cap of 600, the else branch uses
                                // 600/400 = 1.5, so the view becomes 810x600.
                                resource?.let { resource ->
                                    val width = YLWindowUtil.getApplicationDisplayWidth(context)
                                    val sizeCof = (width.toFloat() / resource.width.toFloat())
                                    val height = (resource.height.toFloat() * sizeCof).toInt()
                                    val maxHeight =
                                        context.resources.getDimension(R.dimen.shop_map_photo_height)
                                            .toInt()
                                    if (height <= maxHeight) {
                                        binding.photo.layoutParams = binding.photo.layoutParams.apply {
                                            this.width = width
                                            this.height = height
                                        }
                                    } else {
                                        val subSizeCof = maxHeight.toFloat() / resource.height.toFloat()
                                        val subWidth = (resource.width.toFloat() * subSizeCof).toInt()
                                        binding.photo.layoutParams = binding.photo.layoutParams.apply {
                                            this.width = subWidth
                                            this.height = maxHeight
                                        }
                                    }
                                    // The bitmap is set directly, and returning false also lets
                                    // Glide deliver it to its target.
                                    binding.photo.setImageBitmap(resource)
                                }
                                return false
                            }
                        })
                    }
                }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The null-checked chain skips clearing when no view model was ever bound.
        binding.viewModel?.photoUrl?.value = null
    }
}
