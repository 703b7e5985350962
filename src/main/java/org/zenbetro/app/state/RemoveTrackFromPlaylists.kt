/*
 * Removes the track at one position from each playlist with the matching id; an out-of-range index
 * leaves its tracks unchanged.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist

internal class RemoveTrackFromPlaylists(private val id: String, private val index: Int) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(lists: List<Playlist>): List<Playlist> = lists.map { playlist ->
        if (playlist.id == id) playlist.copy(tracks = playlist.tracks.filterIndexed { i, _ -> i != index }) else playlist
    }
}
