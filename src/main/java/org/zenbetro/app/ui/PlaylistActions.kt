/*
 * Builds the move-up, move-down and remove buttons for one track in a playlist, each calling the
 * view model with that track's index.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun FlowRowScope.PlaylistActions(index:Int, playlist:Playlist, vm:MainViewModel){
    // The up and down flags are false at the first and last rows, where there is no neighbour to
    // swap with.
    Action("↑", index>0) { vm.moveTrack(playlist.id,index,index-1) }
    Action("↓", index<playlist.tracks.lastIndex) { vm.moveTrack(playlist.id,index,index+1) }
    Action(t("Retirer","إزالة")) { vm.removeTrack(playlist.id,index) }
}
