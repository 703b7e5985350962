package org.zenbetro.app.ui

import androidx.compose.runtime.MutableFloatState
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

internal class TrackDragEndAction(
    private val vm: MainViewModel,
    private val playlist: Playlist,
    private val index: Int,
    private val dragSize: Float,
    private val dragState: MutableFloatState,
) : () -> Unit {
    /**
     * Example: dragSize 60 and offset 130 gives 2 slots, so index 1 moves to 3; toInt() rounds
     * toward zero, so -50 moves nothing.
     */
    override fun invoke() {
        // Moves the track by as many slots as the drag distance covers, kept inside the list.
        vm.moveTrack(
            playlist.id,
            index,
            ((dragState.floatValue / dragSize).toInt() + index).coerceIn(0, playlist.tracks.lastIndex),
        )
        // Cleared so the next drag does not start from this offset.
        dragState.floatValue = 0f
    }
}
