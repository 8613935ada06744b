package li.yapp.sdk.view.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R

/**
 * A page of the app's own in a web view, chosen by the "type" extra: 1 is the licences of the
 * libraries the app uses.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class YLWebActivity : Hilt_YLWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ico_close)
        toolbar.setNavigationOnClickListener { finish() }
        // A missing or unknown type leaves the toolbar untitled and the web view empty; only
        // TYPE_LICENSE loads a page.
        if (intent.getIntExtra("type", 0) == TYPE_LICENSE) {
            toolbar.setTitle(R.string.license)
            findViewById<WebView>(R.id.webview).loadUrl(LICENSE_URL)
        }
    }

    companion object {
        const val TYPE_LICENSE = 1
        /**
         * A page in the app's assets folder, so it loads without a network.
         */
        private const val LICENSE_URL = "file:///android_asset/licenses.html"
    }
}
