/*
 * Orders pairs by their Float second value, ascending; a null second counts as Float.MAX_VALUE.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

/**
 * [Pair]オブジェクトを`Pair.second as Float`の値を基準にソートします。`null`は[Float.MAX_VALUE]として扱います。
 */
internal class FloatPairComparator : Comparator<Pair<Any, Float?>> {
    override fun compare(o1: Pair<Any, Float?>, o2: Pair<Any, Float?>): Int {
        // e.g. (x, 2f) sorts before (y, null).
        val lw = o1.second ?: Float.MAX_VALUE
        val rw = o2.second ?: Float.MAX_VALUE
        return compareValues(lw, rw)
    }
}
