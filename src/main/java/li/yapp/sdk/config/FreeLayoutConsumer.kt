/*
 * Handles a YLBioJSON response by showing its feed in a YLFreeLayoutDialog. The dialog is shown
 * only when the fragment is non-null and added, and only when the context is a FragmentActivity.
 * Otherwise the response is dropped without showing anything.
 */
package li.yapp.sdk.config

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer
import li.yapp.sdk.features.freelayout.view.dialog.YLFreeLayoutDialog
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

internal class FreeLayoutConsumer<T>(
        private val fragment: YLBaseFragment?,
        private val context: Context
) : Consumer<T> {

    override fun accept(response: T) {

        // The value must be a YLBioJSON, otherwise this cast throws ClassCastException.
        val bioJSON = response as YLBioJSON

        // Fragmentが所属しているActivityが生存している場合
        if (fragment != null && fragment.isAdded) {

            // FLレイアウトダイアログ表示
            val freeLayoutDialog = YLFreeLayoutDialog.newInstance(bioJSON.feed)

            // フラグメントトランザクション
            if (context is FragmentActivity) {
                // An earlier dialog under the same tag is removed first, so repeated responses do
                // not stack dialogs.
                val fragmentManager = context.supportFragmentManager
                fragmentManager
                        .findFragmentByTag("bio-callback-dialog")
                        ?.let { fragmentManager.beginTransaction().remove(it).commit() }

                freeLayoutDialog.show(fragmentManager, "bio-callback-dialog")
            }
        }
    }
}
