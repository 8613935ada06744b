package li.yapp.sdk.di.preview

import dagger.hilt.android.AndroidEntryPoint

/**
 * An empty Hilt activity in which a Hilt fragment can be shown on its own.
 */
@AndroidEntryPoint
class ForPreviewHiltFragmentActivity : Hilt_ForPreviewHiltFragmentActivity()
