package li.yapp.sdk.core.presentation.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.BaseAdapter

/**
 * List adapter over the entries of a feed read with Gson. Subclasses make the rows in getView.
 */
abstract class YLGsonFeedAdapter<T>(protected val activity: Activity?) : BaseAdapter() {

    protected val inflater: LayoutInflater = LayoutInflater.from(activity)

    private var items: List<T> = emptyList()

    val listItems: List<T>
        get() = items

    fun setListItems(items: List<T>?) {
        // Null becomes an empty list. It does not notify, so callers call notifyDataSetChanged.
        this.items = items ?: emptyList()
    }

    override fun getCount(): Int = listItems.size

    /**
     * An out-of-range position gives null, not an exception.
     */
    override fun getItem(position: Int): T? = listItems.getOrNull(position)

    /**
     * Ids are positions, so they change whenever the list does.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
