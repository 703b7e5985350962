/*
 * Renders two actions inside a flow row: one raises the shared download-confirmation flag and the
 * other asks the view model to refresh its data.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.state.MainViewModel

internal class ListenDownloadActions(
    private val queue: List<AudioTrack>,
    private val vm: MainViewModel,
    private val confirmDownload: MutableState<Boolean>,
) {
    @kotlin.Suppress("UsePropertyAccessSyntax") @Composable operator fun invoke(scope: FlowRowScope) {
        // The queue-not-empty check is the second argument, and remember keeps one click handler
        // across recompositions.
        Action(t("Télécharger le mushaf", "تنزيل المصحف"), queue.isNotEmpty(), remember { DownloadConfirmClick(confirmDownload) })
        Action(t("Actualiser", "تحديث"), onClick = RefreshDataAction(vm))
    }
}
