/*
 * Removes every playlist whose id equals the given id; an unknown id leaves the list as it was.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist

internal class DeletePlaylistUpdate(
    private val id: String
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(playlists: List<Playlist>): List<Playlist> = playlists.filter { it.id != id }
}
