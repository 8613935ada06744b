/*
 * Runs a camera barcode scanner and hands the first decoded value to the host
 * YLBarcodeReaderActivity. The arguments read in onCreate choose the formats, the history footer
 * and the completion string, and onActivityCreated passes that completion string to an
 * activity-scoped YLBarcodeReaderViewModel. The CameraSource is built only once camera permission
 * is held, either at creation or in the permission callback. onResume starts the preview on it,
 * onPause stops it and onDestroy releases it. Detections go straight from the detector's processor
 * to the activity's finishActivity.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import java.io.IOException

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.databinding.FragmentBarcodeReaderBinding
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_BARCODE_COMPLETION
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_BARCODE_FORMATS
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity.Companion.EX_HISTORY
import li.yapp.sdk.features.barcode.presentation.view.customview.YLCameraSourcePreview
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLBarcodeReaderFragment : YLBaseFragment(), YLBarcodeReaderViewModel.CallBack {
    private lateinit var viewModel : YLBarcodeReaderViewModel
    private lateinit var binding : FragmentBarcodeReaderBinding

    /**
     * Read from EX_HISTORY in onCreate; onCreateView uses it to show or hide the footer card.
     */
    private var showHistory : Boolean = false

    private val permissions = listOf(YLPermissionHelper.Permission.CAMERA)

    private var cameraSource : CameraSource? = null
    private var cameraSourcePreview : YLCameraSourcePreview? = null

    /**
     * A bit mask of Barcode format flags. QR_CODE applies only when the fragment has no arguments,
     * because getInt yields 0 for a missing key.
     */
    private var barcodeFormats = Barcode.QR_CODE
    /**
     * Read in onCreate, which runs before onActivityCreated, so the ViewModel receives the
     * argument value rather than this empty default.
     */
    private var completion : String = ""

    override fun finish() {
        activity?.finish()
    }

    /**
     * The ViewModel is scoped to the activity, so it is shared with other fragments of that
     * activity. The binding created in onCreateView already exists here and gets the ViewModel
     * assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fragmentNavigator = YLFragmentNavigator(this)
        val factory = YLBarcodeReaderViewModel.Factory(fragmentNavigator)
        activity?.let {
            viewModel = ViewModelProviders.of(it, factory).get(YLBarcodeReaderViewModel::class.java)
            viewModel.completion = completion
            viewModel.callBack = this
        }
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance may store a null completion, and getString with a default returns "" in that
        // case.
        arguments?.let {
            barcodeFormats = it.getInt(EX_BARCODE_FORMATS)
            showHistory = it.getBoolean(EX_HISTORY, false)
            completion = it.getString(EX_BARCODE_COMPLETION, "")
        }

        // If the permission is missing, the camera source is built later in
        // onRequestPermissionsResult. A scroll-menu child neither builds the camera source nor
        // asks for permission here.
        if (YLPermissionHelper.hasPermissions(context!!, permissions)) {
            createCameraSource()
        } else if (!isScrollMenuChild()){
            YLPermissionHelper.requestPermissions(this, permissions, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_barcode_reader, container, false)
        binding.root.let {
            cameraSourcePreview = it.findViewById(R.id.preview)
            val cardView = it.findViewById<CardView>(R.id.footer)
            cardView.visibility = if (showHistory){
                View.VISIBLE
            } else{
                View.GONE
            }
            return it
        }
    }

    /**
     * Clearing callBack matters because the activity-scoped ViewModel would otherwise keep a
     * reference to this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraSourcePreview?.release()
        viewModel.callBack = null
    }

    override fun onPause() {
        super.onPause()
        cameraSourcePreview?.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode) {
            // Only this request code builds the camera source. On denial, dismissing the dialog
            // finishes the whole activity.
            10 -> {
                if (YLPermissionHelper.isGranted(grantResults)){
                    createCameraSource()
                    return
                }
                Log.e(TAG, "Permission not granted: results len = " + grantResults.size +
                        " Result code = " + if (grantResults.isNotEmpty()) grantResults[0] else "(empty)")

                activity?.let { activity ->
                    val message = getString(R.string.not_found_storage_permission_codereader)
                    YLPermissionHelper.showMessageDialog(
                            activity,
                            childFragmentManager,
                            null,
                            message,
                            View.OnClickListener {
                                activity.finish()
                            })
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // check if google play services is available
        val code : Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext())
        // An error dialog is shown, but the method continues and still tries to start the preview.
        if (code != ConnectionResult.SUCCESS){
            GoogleApiAvailability.getInstance().getErrorDialog(requireActivity(), code, GPA_REQUEST_CODE).show()
        }

        // The preview starts only when a camera source exists, for example when permission was
        // already held in onCreate. If the start fails, the source is released and cleared, so
        // later resumes skip the start.
        cameraSource?.let {
            try {
                cameraSourcePreview!!.start(it)
            } catch (e : IOException) {
                Log.e(TAG, "Unable to start camera source.", e)
                cameraSource!!.release()
                cameraSource = null
            }
        }

        //トラッキング開始
        YLAnalytics.sendScreenTrackingForCodeReader(activity as Activity)
    }

    @SuppressLint("InlinedApi")
    private fun createCameraSource() {
        // Example: for EAN_13 alone the detector also looks for UPC_A. If UPC_A was already in the
        // mask, the mask is unchanged.
        val formats = if ( barcodeFormats and Barcode.EAN_13 > 0){
            // EAN-13 also reads UPC-A codes; their value gets a leading 0 below
            barcodeFormats or Barcode.UPC_A
        } else barcodeFormats

        val detector = BarcodeDetector.Builder(context).setBarcodeFormats(formats).build()

        val hostActivity = activity!!
        detector.setProcessor(object: Detector.Processor<Barcode> {
            override fun release() {
            }

            // Only the first detected item is used, and it immediately ends the scan through the
            // host activity.
            override fun receiveDetections(detections : Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems
                if (barcodes.size() > 0){
                    val barcode : Barcode = barcodes.valueAt(0)
                    // The zero is added only when EAN_13 was requested without UPC_A. For example,
                    // a UPC-A value 012345678905 is returned as 0012345678905. If UPC_A was
                    // requested as well, the value is returned unchanged.
                    val resultBarcodeValue = if (barcode.format == Barcode.UPC_A && (barcodeFormats and (Barcode.EAN_13 or Barcode.UPC_A)) == Barcode.EAN_13){
                        "0" + barcode.displayValue
                    } else {
                        barcode.displayValue
                    }

                    (hostActivity as YLBarcodeReaderActivity).finishActivity(resultBarcodeValue)
                }
            }

        })

        // The low-storage check runs only when the detector is not operational and the API level
        // is below 26. A non-null result from registering a null receiver means the sticky
        // storage-low broadcast is currently present.
        val hasLowStorage : Boolean = !detector.isOperational && Build.VERSION.SDK_INT < 26 &&
                hostActivity.registerReceiver(null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null
        if (hasLowStorage){
            Toast.makeText(context, R.string.barcode_reader_message_low_storage_error, Toast.LENGTH_LONG).show()
        }

        // Asks for the back camera with autofocus, a requested preview of 1600x1024 and 15 frames
        // per second. The camera may pick the nearest supported size and rate.
        cameraSource = CameraSource.Builder(context, detector).let {
            it.setRequestedPreviewSize(1600, 1024)
            it.setAutoFocusEnabled(true)
            it.setFacing(CameraSource.CAMERA_FACING_BACK)
            it.setRequestedFps(15f)
            return@let it.build()
        }
    }

    companion object {
        private val TAG: String = YLBarcodeReaderFragment::class.java.simpleName
        private val GPA_REQUEST_CODE = 9001

        /**
         * QRコードリーダーのインスタンスを返します
         * @param barcodeFormats 読み取るコードのフォーマット (BarcodeFormat)
         * @param showHistory 履歴表示の可否
         * @param completion widgetのcompletionに入っていた値
         */
        fun newInstance(barcodeFormats: Int, showHistory: Boolean, completion : String?) : YLBarcodeReaderFragment {
            return YLBarcodeReaderFragment().apply {
                arguments = Bundle().apply {
                    putInt(EX_BARCODE_FORMATS, barcodeFormats)
                    putBoolean(EX_HISTORY, showHistory)
                    putString(EX_BARCODE_COMPLETION, completion)
                }
            }
        }
    }
}
