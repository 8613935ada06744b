/*
 * Shows the barcode reader fragment, configured from the launching intent, and turns a scanned
 * value into the activity's result. createCompletionIntent validates the value and fills in the
 * completion template. finishActivity then saves eligible values to history in the background,
 * sends an analytics event for every valid value, returns RESULT_OK and finishes.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.util.YLUri

@AndroidEntryPoint
class YLBarcodeReaderActivity : Hilt_YLBarcodeReaderActivity() {

    @Inject
    lateinit var repository: YLBarcodeReaderHistoryRepository

    /**
     * Completion template from the intent, used to build the result and saved with each history
     * entry.
     */
    private var completion: String? = null
    /**
     * Set from EX_HISTORY; decides both whether the fragment shows history and whether scans are
     * saved.
     */
    private var history = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_reader)

        var readerFragment: YLBarcodeReaderFragment? = null
        val extras = intent

        if (extras != null) {
            completion = extras.getStringExtra(EX_BARCODE_COMPLETION)
            history = extras.getBooleanExtra(EX_HISTORY, false)
            // Without EX_BARCODE_FORMATS, the fragment receives 256 as its formats value.
            readerFragment = YLBarcodeReaderFragment.newInstance(
                barcodeFormats = extras.getIntExtra(
                    EX_BARCODE_FORMATS,
                    256
                ),
                showHistory = history,
                completion = completion
            )
        }

        if (readerFragment == null) {
            readerFragment = YLBarcodeReaderFragment()
        }

        supportFragmentManager.beginTransaction().add(R.id.content, readerFragment).commit()
    }

    fun finishActivity(displayValue: String) {
        val intent = createCompletionIntent(displayValue, completion)

        // Set only when createCompletionIntent accepted the value, so rejected or empty scans skip
        // both history and analytics.
        val barcode = intent.getStringExtra(INTENT_RESULT_BARCODE)
        if (barcode != null) {
            // Only non-Yappli codes are stored in the history
            if (history && YLUri(this, barcode).isYappli == false) {
                completion?.let { completion ->
                    lifecycleScope.launch(Dispatchers.Default) {
                        try {
                            repository.save(
                                completion = completion,
                                result = barcode
                            )
                        } catch (t: Throwable) {
                            // failures to save the history are ignored
                        }
                    }
                }
            }

            YLAnalytics.sendEventForCodeReaderRead(this, barcode)
        }

        // RESULT_OK is set even for rejected values, so the caller must read validity from the
        // intent's extras.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private val TAG: String = YLBarcodeReaderActivity::class.java.simpleName

        const val RC_HANDLE_GMS = 9001

        // Intent extra
        const val EX_IS_VALID_BARCODE = "EX_IS_VALID_BARCODE"
        const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"
        const val EX_BARCODE_FORMATS = "EX_BARCODE_FORMATS"

        // Intent extra
        const val EX_HISTORY = "EX_HISTORY"

        const val INTENT_RESULT_BARCODE = "INTENT_RESULT_BARCODE"

        /**
         * A half-width alphanumeric value is marked valid and stored under INTENT_RESULT_BARCODE,
         * any other non-empty value is marked invalid, and a null or empty value returns an intent
         * without extras.
         */
        @JvmStatic
        fun createCompletionIntent(displayValue: String?, completion: String?): Intent {
            val returnIntent = Intent()
            val bundle = Bundle()

            if (displayValue == null || displayValue.isEmpty()) {
                bundle.putBoolean(EX_IS_VALID_BARCODE, false)
            } else {
                if (YLStringUtil.isHalfWidthAlphanumeric(displayValue)) {
                    // With an empty or null template, no EX_BARCODE_COMPLETION extra is added, but
                    // the value still counts as valid.
                    if (completion != null && completion.isNotEmpty()) {
                        // The placeholder is replaced by the raw value, otherwise the encoded value is appended
                        bundle.putString(
                            EX_BARCODE_COMPLETION,
                            if (completion.contains("##BARCODE_URL_REPLACEMENT##")) {
                                // Example: template q=##BARCODE_URL_REPLACEMENT## with ABC123
                                // gives q=ABC123; every occurrence is replaced.
                                completion.replace("##BARCODE_URL_REPLACEMENT##", displayValue)
                            } else {
                                // Example: template q= with ABC123 gives q=ABC123; any characters
                                // URLEncoder escapes would appear percent-encoded.
                                StringBuilder(completion).append(encodeOnce(displayValue)).toString()
                            }
                        )
                    }

                    bundle.putString(INTENT_RESULT_BARCODE, displayValue)
                    bundle.putBoolean(EX_IS_VALID_BARCODE, true)
                } else {
                    bundle.putBoolean(EX_IS_VALID_BARCODE, false)
                }

                returnIntent.putExtras(bundle)
            }

            return returnIntent
        }

        /**
         * URL-encodes the value once as UTF-8 and returns it unchanged if the charset is rejected.
         */
        @JvmStatic
        fun encodeOnce(displayValue: String): String {
            return try {
                URLEncoder.encode(displayValue, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                displayValue
            }
        }

        /**
         * Encodes twice, so a percent sign produced by the first pass becomes %25 in the second.
         */
        @JvmStatic
        fun encodeTwice(displayValue: String): String {
            return try {
                URLEncoder.encode(URLEncoder.encode(displayValue, "UTF-8"), "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                displayValue
            }
        }
    }
}
