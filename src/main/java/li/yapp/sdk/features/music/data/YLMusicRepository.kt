/*
 * Fetches the music layout remotely and can also redirect tracks to copies on device storage.
 * First the remote call runs. Then a local query is built from the feed's first author and title.
 * Finally, each entry's title is matched against the local rows, and the audio links of matching
 * entries are rewritten in place.
 */
package li.yapp.sdk.features.music.data

import android.net.Uri
import android.provider.MediaStore
import li.yapp.sdk.features.music.data.api.YLMusicJSON

class YLMusicRepository(
        private val remoteDataSource: YLMusicRemoteDataSource,
        private val localDataSource: YLMusicLocalDataSource) {
    companion object {
        private val TAG = Companion::class.java.simpleName
    }

    /**
     * When useLocalMusic is false, the remote result is returned exactly as fetched.
     */
    suspend fun getMusicJSON(
            url: String, queryMap: Map<String, String>, useLocalMusic: Boolean): YLMusicJSON {
        val logMessage = "[requestBioLayout] url=$url, queryMap=$queryMap"

        val musicJSON = remoteDataSource.requestLayout(url, queryMap)

        if (!useLocalMusic) {
            return musicJSON
        }

        val author = musicJSON.feed.author
        // Only the first author is used. A null or empty author list gives an empty artist string
        // for the query.
        val artist = if (author == null || author.isEmpty()) "" else author[0].name
        val album = musicJSON.feed.title ?: ""
        val localSongList = localDataSource.requestLocalMusic(artist, album)

        val entry = musicJSON.feed.entry
        entry.forEach { musicEntry: YLMusicJSON.Entry ->
            val compareList = mutableListOf<Map<String, String>>()
            // Titles are compared exactly. Several local rows may match, and only the first one is
            // used.
            localSongList.forEach { map ->
                if (musicEntry.title == map[MediaStore.Audio.Media.TITLE]) {
                    compareList.add(map)
                }
            }
            // 外部ストレージに同じ曲があるときはそれを再生
            if (compareList.isNotEmpty()) {
                // Only links of type audio/mp4 are rewritten. For example, local id 42 becomes
                // EXTERNAL_CONTENT_URI followed by /42. The same musicJSON object is mutated and
                // returned.
                musicEntry.link?.forEach { link ->
                    if (link._type == "audio/mp4") {
                        link._href = Uri.withAppendedPath(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, compareList[0][MediaStore.Audio.Media._ID])
                                .toString()
                    }
                }
            }
        }

        return musicJSON
    }
}
