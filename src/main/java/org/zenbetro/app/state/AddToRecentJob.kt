/*
 * Saves the recent-tracks list with the given track moved to the front, suspending for the prefs
 * write.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.AudioTrack

internal class AddToRecentJob(
    private val track: AudioTrack,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val base = viewModel.uiState.value.recentTracks
        // Earlier entries with the same audioUrl are removed first, so a replay moves the track
        // rather than duplicating it; only 30 are kept.
        val updated =
            (listOf(track) + base.filter { it.audioUrl != track.audioUrl })
                .take(30)
        viewModel.prefs.saveRecentTracks(updated)
    }
}
