/*
 * When invoked as a suspend call, deletes the given track from the model's offline store.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.AudioTrack

internal class RemoveOfflineTrack(private val model: MainViewModel, private val track: AudioTrack) {
    suspend operator fun invoke() {
        model.offline.remove(track)
    }
}
