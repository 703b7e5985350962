/*
 * Clears the shared drag offset to zero, discarding a cancelled drag.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableFloatState

internal class TrackDragCancelAction(private val dragState: MutableFloatState) : () -> Unit {
    override fun invoke() {
        dragState.floatValue = 0f
    }
}
