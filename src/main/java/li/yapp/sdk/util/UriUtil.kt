package li.yapp.sdk.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object UriUtil {

    /**
     * Creates the file [fileName] in the app's folder of the shared Pictures collection and hands
     * its content URI to [write], which writes the file's content. From Android 10 on the file
     * stays hidden from other apps until [write] returns. Nothing is called when the media store
     * refuses the file.
     */
    @JvmStatic
    fun createPicturesFile(context: Context, fileName: String, mimeType: String, write: (Uri) -> Unit) {
        val resolver = context.contentResolver
        val folderName = YLFileUtil.getAppFolderName(context)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        }
        // RELATIVE_PATH and IS_PENDING exist only from Android 10 on. Before that, the media store
        // takes an absolute path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        } else {
            @Suppress("DEPRECATION")
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
            // The folder has to exist before a path inside it is registered.
            folder.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.Images.Media.DATA, File(folder, fileName).path)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        write(uri)
        // If write throws, the exception passes out and the entry stays pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so that the update changes only IS_PENDING.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        }
    }
}
