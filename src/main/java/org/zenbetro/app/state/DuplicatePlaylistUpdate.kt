/*
 * Appends a copy of the playlist with the given id, keeping its tracks but giving it a new random
 * UUID and a suffixed name.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist
import java.util.UUID

internal class DuplicatePlaylistUpdate(
    private val id: String
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(playlists: List<Playlist>): List<Playlist> {
        // An unknown id returns the list unchanged.
        val source = playlists.firstOrNull { it.id == id } ?: return playlists
        val newId = UUID.randomUUID().toString()
        // The suffix is added before the 80-character cap, so long names lose part or all of it.
        val newName = (source.name + " (copie / نسخة)").take(80)
        return playlists +
            source.copy(
                id = newId,
                name = newName
            )
    }
}
