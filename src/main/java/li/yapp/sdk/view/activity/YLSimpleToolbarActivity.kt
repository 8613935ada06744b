package li.yapp.sdk.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import li.yapp.sdk.R

/**
 * A screen with a plain toolbar (the title and a close button) over one fragment, which the
 * subclass puts into R.id.fragment_container.
 */
abstract class YLSimpleToolbarActivity : YLFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The NAVIGATION_TITLE extra wins; without it the toolbar shows the activity's own title.
        toolbar.title = intent.getStringExtra("NAVIGATION_TITLE") ?: title
        toolbar.setNavigationIcon(R.drawable.ico_close)
        // The close button only finishes this activity; no result is set.
        toolbar.setNavigationOnClickListener { finish() }
    }
}
