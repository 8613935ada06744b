package li.yapp.sdk.core.domain.entity

import android.content.Context
import androidx.annotation.StringRes

/**
 * A message given by its string resource, read once a context is at hand.
 */
data class MessageString(@StringRes val resId: Int) {
    /**
     * The string is read on each call, so the text follows the context's current locale.
     */
    fun get(context: Context): String = context.getString(resId)
}
