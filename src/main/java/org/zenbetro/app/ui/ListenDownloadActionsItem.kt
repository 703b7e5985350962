/*
 * Lazy-list item that wraps the download actions in an Actions container, passing along the same
 * queue, view model and confirmation flag.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.state.MainViewModel

internal class ListenDownloadActionsItem(
    private val queue: List<AudioTrack>,
    private val vm: MainViewModel,
    private val confirmDownload: MutableState<Boolean>,
) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        Actions {
            ListenDownloadActions(queue, vm, confirmDownload).invoke(this)
        }
    }
}
