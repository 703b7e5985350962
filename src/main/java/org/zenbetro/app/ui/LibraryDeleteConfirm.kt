/*
 * Deletes the playlist held in the shared state through the model, then clears that state; the
 * state must be non-null when invoked.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

internal class LibraryDeleteConfirm(
    private val model: MainViewModel,
    private val deleting: MutableState<Playlist?>,
) : () -> Unit {
    override fun invoke() {
        model.deletePlaylist(deleting.value!!.id)
        deleting.value = null
    }
}
