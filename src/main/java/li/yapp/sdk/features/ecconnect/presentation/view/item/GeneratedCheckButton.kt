/*
 * Concrete CompoundButton created on the second context; SearchSaleItem builds one per toggle.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.item

import android.content.Context
import android.widget.CompoundButton

class GeneratedCheckButton(context: Context, buttonContext: Context): CompoundButton(buttonContext)
