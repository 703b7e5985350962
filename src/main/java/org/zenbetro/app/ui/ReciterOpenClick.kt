/*
 * Click handler that sets the shared reciters-open flag, expanding the dropdown bound to it.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class ReciterOpenClick(private val recitersOpen: MutableState<Boolean>) : () -> Unit {
    @kotlin.Suppress("UsePropertyAccessSyntax") override fun invoke() {
        recitersOpen.value = true
    }
}
