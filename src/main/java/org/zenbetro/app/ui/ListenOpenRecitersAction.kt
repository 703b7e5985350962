/*
 * Opens the reciters menu by setting the shared open flag to true.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

private class ListenOpenRecitersAction(
    private val recitersOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recitersOpen.value = true
    }
}
