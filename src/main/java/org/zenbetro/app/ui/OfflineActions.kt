/*
 * Builds the action buttons for one offline entry, choosing them from its DownloadManager status.
 */
package org.zenbetro.app.ui

import android.app.DownloadManager
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.OfflineEntry
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun FlowRowScope.OfflineActions(entry:OfflineEntry, vm:MainViewModel){
    // The listen button is passed true only once the download has succeeded.
    Action(t("Écouter","استماع"), entry.status==DownloadManager.STATUS_SUCCESSFUL) { vm.playTrack(entry.track) }
    // The retry button appears only for failed downloads and requeues just this track.
    if(entry.status==DownloadManager.STATUS_FAILED) Action(t("Réessayer","إعادة المحاولة")) { vm.download(listOf(entry.track)) }
    Action(t("Supprimer / annuler","حذف / إلغاء")) { vm.removeDownload(entry.track) }
}
