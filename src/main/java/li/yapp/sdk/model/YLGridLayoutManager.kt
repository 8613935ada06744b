package li.yapp.sdk.model

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid layout of the app's lists.
 */
class YLGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
