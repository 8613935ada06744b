package li.yapp.sdk.features.photoframe.presentation.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R

/**
 * Hosts the photo frame screen for the frames at EX_REQUEST_URL.
 */
@AndroidEntryPoint
class YLPhotoFrameActivity : Hilt_YLPhotoFrameActivity() {

    companion object {
        const val EX_REQUEST_URL = "EX_REQUEST_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_frame)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // A missing extra becomes "", which the fragment receives as is.
            val requestUrl = intent.getStringExtra(EX_REQUEST_URL).orEmpty()
            supportFragmentManager.beginTransaction()
                .add(R.id.content, YLPhotoFrameFragment.newInstance(requestUrl))
                .commit()
        }
    }
}
