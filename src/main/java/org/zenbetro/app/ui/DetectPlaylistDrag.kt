/*
 * Turns a long-press vertical drag on a playlist row into a track move, summing the drag offset in
 * shared state and converting it to whole rows on release.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

internal suspend fun PointerInputScope.detectPlaylistDrag(
    drag:MutableFloatState, vm:MainViewModel, playlist:Playlist, index:Int, dragSize:Float,
){
    // Example: index 2, offset 130 and dragSize 60 give 2.17, which rounds to 2 rows, so the
    // target is 4, clamped to the last index. The offset is reset on start, end and cancel so none
    // carries over to the next drag.
    detectDragGesturesAfterLongPress(
        onDragStart={drag.floatValue=0f},
        onDragEnd={
            // Move the track by the number of rows it was dragged over
            val target=(index+(drag.floatValue/dragSize).roundToInt()).coerceIn(0,playlist.tracks.lastIndex)
            if(target!=index) vm.moveTrack(playlist.id,index,target)
            drag.floatValue=0f
        },
        onDragCancel={drag.floatValue=0f},
    ){change,amount->
        change.consume(); drag.floatValue=drag.floatValue+amount.y
    }
}
