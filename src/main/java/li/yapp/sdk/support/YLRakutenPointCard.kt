/*
 * Exposes the point-card features through companion members that forward to one lazily created
 * instance. That instance is the loaded module class when it subclasses YLRakutenPointCard, and
 * otherwise this base. The base reports disabled and logged out, returns null for both dialogs and
 * the barcode intent, and only logs on initialize, so callers must handle null results.
 */
package li.yapp.sdk.support

import android.content.Context
import android.util.Log
import android.content.Intent
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.view.dialog.YLMessageDialog

/**
 * A class in charge of interacting with the rakuten point card module.
 * This will do all the work on the released module, don't do anything on the no-op version.
 *
 */
open class YLRakutenPointCard {

    companion object {
        private val TAG = YLRakutenPointCard::class.java.simpleName

        private var instance: YLRakutenPointCard? = null

        /**
         * Only Exception falls back here, unlike the Throwable catches in the sibling classes. An
         * Error thrown during loading or construction propagates and leaves instance unset, so the
         * next call tries again.
         */
        private fun getInstance(): YLRakutenPointCard =
            instance
                    ?: try {
                        val clazz = Class.forName("li.yapp.rakutenpointcard.YLRakutenPointCardModule")
                        (clazz.kotlin.primaryConstructor?.call() as? YLRakutenPointCard ?: YLRakutenPointCard())
                            .apply { instance = this }
                    } catch (e: Exception) {
                        YLRakutenPointCard().apply { instance = this }
                    }

        fun initialize(context: Context) = getInstance().initialize(context)

        /**
         * This is a getter, not a stored copy: each read goes to the current instance, so a
         * subclass's own value of enabled is what callers see.
         */
        val enabled get() = getInstance().enabled
        fun getConfirmLoginDialog(context: Context) = getInstance().getConfirmLoginDialog(context)
        fun getNotLoginDialog(context: Context) = getInstance().getNotLoginDialog(context)
        fun newBarcodeIntent(context: Context) = getInstance().newBarcodeIntent(context)
        val isLoggedIn get() = getInstance().isLoggedIn
        fun logout() = getInstance().logout()
    }

    /**
     * Open and mutable, so a subclass may override it. The base starts at false.
     */
    open var enabled: Boolean = false

    open fun initialize(context: Context) {
        Log.d(TAG, "[initialize] context=" + context)
    }

    open fun getConfirmLoginDialog(context: Context): YLMessageDialog? {
        return null
    }

    open fun getNotLoginDialog(context: Context): YLMessageDialog? {
        return null
    }

    open fun newBarcodeIntent(context: Context): Intent? {
        Log.d(TAG, "[newBarcodeIntent] context=" + context)
        return null
    }

    open val isLoggedIn: Boolean
        get() = false

    open fun logout() {

    }
}
