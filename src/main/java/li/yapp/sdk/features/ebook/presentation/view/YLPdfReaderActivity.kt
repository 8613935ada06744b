/*
 * Shows a PDF reader screen. A WebView loads a URL that the view model resolves from an API URL,
 * and that API URL is read from the JSON "entry" extra of the launching intent. The activity
 * collects the view model's state. On Loading it resets the progress bar, on Loaded it loads the
 * URL and keeps the UTM pairs, and on Error it offers a retry snackbar. Links followed inside the
 * page get the kept UTM pairs added and are sent to an external app, while a chrome client
 * animates the progress bar and hides it once the page reaches 100.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.databinding.ActivityPdfReaderBinding
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLPdfReaderViewModel
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView

@AndroidEntryPoint
class YLPdfReaderActivity : Hilt_YLPdfReaderActivity() {

    private lateinit var binding: ActivityPdfReaderBinding
    internal val viewModel : YLPdfReaderViewModel by viewModels()
    /**
     * Parsed only on first access, then reused by both the initial load and the Error retry, and
     * it takes the href of the entry's first link.
     */
    private val apiUrl by lazy {
        val entryString = intent.extras?.getString("entry") ?: ""
        val entry = YLGsonUtil.gson().fromJson(entryString, YLEntry::class.java)
        entry.link[0]._href
    }
    /**
     * Holds the most recently started progress animation so that Loading, Error and page
     * completion can cancel it.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Replaced on each Loaded state, and while it is empty, external URIs are opened unchanged.
     */
    private var utms: List<Pair<String, String>> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_reader)
        binding.closeButton.setOnClickListener { finish() }

        YLCustomView.customActivityView(this)

        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.domStorageEnabled = true
            // This static setting applies to every WebView in the process, and it is on only for
            // debuggable builds.
            WebView.setWebContentsDebuggingEnabled(YLApplication.isDebuggable(this@YLPdfReaderActivity))
            webViewClient = PdfWebViewClient()
            webChromeClient = PdfChromeClient()
        }

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        lifecycleScope.launchWhenCreated {
            viewModel.state.collect { state ->
                when(state) {
                    is YLPdfReaderViewModel.State.Prepared -> {
                    }
                    is YLPdfReaderViewModel.State.Loading -> {
                        // Cancelling first keeps a running animation from writing its progress
                        // back over the reset to 0.
                        progressAnimator?.cancel()
                        binding.progressBar.progress = 0
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is YLPdfReaderViewModel.State.Loaded -> {
                        with(state.data) {
                            binding.webView.loadUrl(url)
                            this@YLPdfReaderActivity.utms = this.utms
                        }
                    }
                    is YLPdfReaderViewModel.State.Error -> {
                        // プログレスを非表示にし、再読み込み用のスナックバーを表示する
                        progressAnimator?.cancel()
                        binding.progressBar.progress = 0
                        binding.progressBar.visibility = View.GONE
                        // Retry calls loadData again with the same lazily parsed apiUrl.
                        makeRequestErrorSnackbar(binding.root) { viewModel.loadData(apiUrl) }.show()
                    }
                }
            }
        }

        // ViewModel の state に応じてデータを取得する
        val state = viewModel.state.value
        // Loading starts only from Prepared or Error, so a recreated activity whose view model is
        // already Loading or Loaded does not fetch again; the collector above still receives the
        // current state, and on Loaded it reloads the URL into the new WebView.
        if (state is YLPdfReaderViewModel.State.Prepared || state is YLPdfReaderViewModel.State.Error) {
            viewModel.loadData(apiUrl)
        }
    }

    inner class PdfWebViewClient : WebViewClient() {

        /**
         * The older String overload and the request overload both route to openExternalUri.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            return openExternalUri(uri)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return openExternalUri(request.url)
        }

        fun openExternalUri(originalUri: Uri): Boolean {
            val uri =
                if (utms.isEmpty()) {
                    originalUri // when UTM not required.
                } else {
                    originalUri.buildUpon().apply {
                        utms.forEach {
                            appendQueryParameter(it.first, it.second)
                        }
                    }.build()
                }

            // Returning true tells the WebView not to load the URL itself. If no app handles the
            // intent, false is returned and the WebView loads the original URI, without the UTM
            // pairs.
            return try {
                this@YLPdfReaderActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }

    inner class PdfChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Each callback replaces the reference without cancelling the previous animator, and
            // the new one animates from the bar's current value to newProgress over 500 ms.
            progressAnimator =
                ObjectAnimator.ofInt(binding.progressBar, "progress", newProgress).apply {
                    duration = 500
                    interpolator = DecelerateInterpolator()
                }.also {
                    // Only the animator for 100 gets the listener, which resets and hides the bar
                    // when that final animation ends.
                    if (newProgress >= 100) {
                        it.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                progressAnimator?.cancel()
                                binding.progressBar.progress = 0
                                binding.progressBar.visibility = View.GONE
                            }
                        })
                    }
                    it.start()
                }
        }

    }
}
