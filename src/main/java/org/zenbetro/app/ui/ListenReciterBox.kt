/*
 * Draws a reciter picker for a lazy list: a button labeled with the selected reciter sits above a
 * dropdown filled by the reciters menu. The shared recitersOpen flag links the parts: the button's
 * handler sets it true, the dropdown reads it for its expanded state, and dismissing sets it
 * false.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

internal class ListenReciterBox(
    private val state: AppUiState,
    private val recitersOpen: MutableState<Boolean>,
    private val vm: MainViewModel,
) {
    @kotlin.Suppress("UsePropertyAccessSyntax")
    @Composable operator fun invoke(scope: LazyItemScope) {
        Box(Modifier, contentAlignment = Alignment.TopStart) {
            // Falls back to a generic French or Arabic label when no reciter is selected.
            Action(
                state.selectedReciter?.let { reciterName(it) } ?: t("Récitateur", "القارئ"),
                onClick = remember { ReciterOpenClick(recitersOpen) },
            )
            DropdownMenu(
                expanded = recitersOpen.value,
                onDismissRequest = remember { ReciterCloseClick(recitersOpen) },
            ) {
                ListenRecitersMenu(state, vm, recitersOpen).invoke(this)
            }
        }
    }
}
