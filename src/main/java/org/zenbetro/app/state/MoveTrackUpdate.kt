/*
 * Reorders one track within the playlist with the matching id, leaving the index move itself to
 * StudyRules.move; other playlists stay unchanged.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.StudyRules

internal class MoveTrackUpdate(
    private val id: String,
    private val from: Int,
    private val to: Int
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(lists: List<Playlist>): List<Playlist> {
        return lists.map { pl ->
            if (pl.id != id) {
                pl
            } else {
                pl.copy(tracks = StudyRules.move(pl.tracks, from, to))
            }
        }
    }
}
