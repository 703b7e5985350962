/*
 * Cancels a pending playlist deletion by clearing the shared state that holds the candidate
 * playlist.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.Playlist

internal class LibraryDeleteCancel(
    private val deleting: MutableState<Playlist?>,
) : () -> Unit {
    override fun invoke() {
        deleting.value = null
    }
}
