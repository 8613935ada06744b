/*
 * Bundles a search cell's type and value, each with a color Int, and a View click handler.
 */
package li.yapp.sdk.model.data

import android.view.View

data class YLEcConnectSearchCell(
    val type: Int,
    val refineTypeColor: Int,
    val value: String,
    val refineValueColor: Int,
    val callback: (View) -> Unit
)
