/*
 * Appends a new empty playlist to the list, giving it a random UUID as its id.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist
import java.util.UUID

internal class CreatePlaylistUpdate(
    private val name: String
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(it: List<Playlist>): List<Playlist> {
        val id = UUID.randomUUID().toString()
        // The name is trimmed before the 80-character cap, so surrounding spaces don't count
        // toward it.
        val playlistName = name.trim().take(80)
        return it + Playlist(id = id, name = playlistName, tracks = emptyList())
    }
}
