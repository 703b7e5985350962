/*
 * Keys each track row by playlist id and position: id 7, index 2 yields "7:2".
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.Playlist

internal class PlaylistTrackKey(private val playlist: Playlist) : (Int, AudioTrack) -> Any {
    override fun invoke(index: Int, track: AudioTrack): Any = "${playlist.id}:$index"
}
