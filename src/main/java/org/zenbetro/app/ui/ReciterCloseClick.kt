/*
 * Dismiss handler that clears the shared reciters-open flag, collapsing the dropdown bound to it.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class ReciterCloseClick(private val recitersOpen: MutableState<Boolean>) : () -> Unit {
    @kotlin.Suppress("UsePropertyAccessSyntax") override fun invoke() {
        recitersOpen.value = false
    }
}
