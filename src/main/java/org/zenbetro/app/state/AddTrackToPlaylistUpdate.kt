/*
 * Appends one track to the playlist with the matching id, unless that playlist already holds a
 * track with the same audioUrl.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.Playlist

internal class AddTrackToPlaylistUpdate(
    private val playlistId: String,
    private val track: AudioTrack
) : (List<Playlist>) -> List<Playlist> {
    override fun invoke(it: List<Playlist>): List<Playlist> {
        return it.map { pl ->
            if (pl.id != playlistId || pl.tracks.any { t -> t.audioUrl == track.audioUrl }) {
                pl
            } else {
                // Once the playlist holds 1000 tracks, take(1000) cuts the appended one off.
                pl.copy(tracks = (pl.tracks + track).take(1000))
            }
        }
    }
}
