package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

internal class ListenRecitersMenu(
    private val state: AppUiState,
    private val vm: MainViewModel,
    private val recitersOpen: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // One entry per reciter in list order, so an empty list shows no entries. A click selects
        // that reciter by id, then sets recitersOpen false, as the close action does.
        state.reciters.forEach { reciter ->
            DropdownMenuItem(
                text = { Text(reciterName(reciter)) },
                onClick = {
                    vm.selectReciter(reciter.id)
                    recitersOpen.value = false
                },
            )
        }
    }
}
