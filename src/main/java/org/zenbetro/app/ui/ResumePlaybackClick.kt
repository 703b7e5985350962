/*
 * Resume handler that replays the last track, passing it alone as the track list and starting at
 * its saved millisecond position.
 */
package org.zenbetro.app.ui

import kotlin.collections.listOf
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.state.MainViewModel

internal class ResumePlaybackClick(private val vm: MainViewModel, private val last: LastPlayback) : () -> Unit {
    @kotlin.Suppress("UsePropertyAccessSyntax") override fun invoke() = vm.playTrack(last.track, listOf(last.track), last.positionMs)
}
