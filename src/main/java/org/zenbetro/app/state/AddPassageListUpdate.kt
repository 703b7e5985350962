/*
 * Maps the playlist list, appending one verse track per given verse to the playlist with the
 * matching id; other playlists pass through unchanged.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.StudyVerse

internal class AddPassageListUpdate(
    private val playlistId: String,
    private val verses: List<StudyVerse>,
    private val viewModel: MainViewModel
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(it: List<Playlist>): List<Playlist> {
        return it.map { pl ->
            if (pl.id != playlistId) {
                pl
            } else {
                val items = verses.map { viewModel.library.verseTrack(it) }
                // take(1000) keeps the first 1000 entries, so when the playlist overflows, the
                // newest verses are the ones dropped.
                pl.copy(tracks = (pl.tracks + items).take(1000))
            }
        }
    }
}
