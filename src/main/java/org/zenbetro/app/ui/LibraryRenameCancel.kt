/*
 * Cancels a pending rename by clearing the shared state that holds the playlist being renamed.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.Playlist

internal class LibraryRenameCancel(
    private val rename: MutableState<Playlist?>,
) : () -> Unit {
    override fun invoke() {
        rename.value = null
    }
}
