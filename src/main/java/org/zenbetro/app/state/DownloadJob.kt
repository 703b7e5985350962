/*
 * Queues offline downloads for the given tracks through the view model's offline component,
 * passing the current wifiOnly study setting.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.AudioTrack

internal class DownloadJob(
    private val tracks: List<AudioTrack>,
    private val viewModel: MainViewModel
) {
    fun run() {
        // Tracks whose media id doesn't resolve to a stream are skipped by mapNotNull.
        val streams =
            tracks
                .mapNotNull { track ->
                    viewModel.library.resolve(viewModel.library.mediaId(track))
                }

        for (stream in streams) {
            viewModel.offline.enqueue(stream, viewModel.study.value.wifiOnly)
        }
    }
}
