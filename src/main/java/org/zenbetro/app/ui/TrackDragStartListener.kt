/*
 * Zeroes the shared drag offset at each drag start and ignores the touch position it receives.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

internal class TrackDragStartListener(private val dragState: MutableFloatState) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        dragState.floatValue = 0f
    }
}
