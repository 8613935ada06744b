/*
 * Data binding adapter that appends a grapheme-cluster length limit to a TextView's input filters,
 * keeping filters already set; binding it again adds another filter.
 */
package li.yapp.sdk.core.presentation.view.util.binding

import android.widget.TextView

import androidx.databinding.BindingAdapter

import li.yapp.sdk.core.presentation.view.util.inputfilter.GraphemeClusterLengthFilter

/**
 * 最大文字数(grapheme cluster)を設定します
 *
 * @param maxGraphemeCluster [Int] 最大文字数
 */
@BindingAdapter("maxGraphemeCluster")
fun TextView.setMaxGraphemeCluster(maxGraphemeCluster: Int) {
    this.filters = this.filters.toMutableList().apply {
        add(GraphemeClusterLengthFilter(maxGraphemeCluster))
    }.toTypedArray()
}
