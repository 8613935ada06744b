/*
 * Locates the app's tmp cache folder, deletes it recursively, and finds the Activity behind a
 * context by unwrapping ContextWrapper layers.
 */
package li.yapp.sdk.core.presentation.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.io.File

internal val Context.tmpCacheDir: File
    get() = File(cacheDir, "tmp")

internal fun Context.clearTmpCacheDir() {
    // Deletes the children first, then the file or directory itself
    fun deleteRecursive(dir: File) {
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { deleteRecursive(it) }
        }
        dir.delete()
    }
    deleteRecursive(File(cacheDir, "tmp"))
}

/**
 * Returns null when the wrapper chain ends without reaching an Activity.
 */
internal fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.getActivity()
    else -> null
}
