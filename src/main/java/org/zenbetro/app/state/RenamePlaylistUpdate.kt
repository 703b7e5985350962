/*
 * Renames matching playlists to the trimmed name cut to 80 characters, so "  Fajr  " becomes
 * "Fajr".
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Playlist

internal class RenamePlaylistUpdate(private val id: String, private val newName: String) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(lists: List<Playlist>): List<Playlist> = lists.map { playlist ->
        if (playlist.id == id) playlist.copy(name = newName.trim().take(80)) else playlist
    }
}
