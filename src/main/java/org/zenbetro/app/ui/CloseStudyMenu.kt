/*
 * Closes the study menu by setting its shared visibility flag to false when invoked.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class CloseStudyMenu(
    private val menu: MutableState<Boolean>,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        menu.value = false
    }
}
