/*
 * Passes the selected playlist's id and the typed name to the model, then clears the selection;
 * the selection must be non-null when invoked.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

internal class LibraryRenameConfirm(
    private val model: MainViewModel,
    private val rename: MutableState<Playlist?>,
    private val newName: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        model.renamePlaylist(rename.value!!.id, newName.value)
        rename.value = null
    }
}
