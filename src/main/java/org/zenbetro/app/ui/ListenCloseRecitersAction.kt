/*
 * Closes the reciters menu by setting the shared open flag to false.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

private class ListenCloseRecitersAction(
    private val recitersOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recitersOpen.value = false
    }
}
