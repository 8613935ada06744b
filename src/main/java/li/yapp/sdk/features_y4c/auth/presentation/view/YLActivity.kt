package li.yapp.sdk.features_y4c.auth.presentation.view

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the sign-in screen's activity.
 */
open class YLActivity : AppCompatActivity()
