/*
 * Callback that hides the full player by setting the shared Boolean state to false.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class CloseFullPlayer(private val fullPlayer: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        fullPlayer.value = false
    }
}
