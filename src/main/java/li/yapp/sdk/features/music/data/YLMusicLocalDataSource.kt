/*
 * Queries the device media store on the IO dispatcher for audio rows matching an exact artist and
 * album. It returns each match as a map of id and title keyed by media store column names.
 */
package li.yapp.sdk.features.music.data

import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import li.yapp.sdk.di.IoDispatcher

class YLMusicLocalDataSource(
        private val context: Context,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher) {
    companion object {
        private val TAG = YLMusicLocalDataSource::class.simpleName
    }

    /**
     * The selection placeholders bind artist and albumTitle, so both must match exactly. A null
     * cursor gives an empty list.
     */
    suspend fun requestLocalMusic(artist: String, albumTitle: String) = withContext(ioDispatcher) {
        var songList = mutableListOf<Map<String, String>>()
        val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE),
                "artist=? and album=?", arrayOf(artist, albumTitle), null)
        // use closes the cursor after the loop, even if a read throws.
        cursor?.use {
            while (cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                val title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                // The keys are the media store column names, which the repository reads back.
                songList.add(mapOf(
                        MediaStore.Audio.Media._ID to id,
                        MediaStore.Audio.Media.TITLE to title))
            }
        }
        // Returns a read-only copy of the collected rows.
        return@withContext songList.toList()
    }
}
