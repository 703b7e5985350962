/*
 * Fills the reciters dropdown with a filter field and one entry for each filtered reciter. Typing
 * updates both a local text state and the view model's query, and the entries listed come from the
 * state's filtered reciters. Each entry toggles a favorite through its heart button. Choosing an
 * entry selects that reciter and closes the menu through the shared open flag.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

internal class ListenRecitersMenu(
    private val state: AppUiState,
    private val vm: MainViewModel,
    private val recitersOpen: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // Seeded from the state's query only on first composition, so later changes to that query
        // do not reset this field.
        val query = remember { mutableStateOf(state.recitersQuery) }
        OutlinedTextField(query.value, { query.value = it; vm.setRecitersQuery(it) }, label = { Text(t("Filtrer les récitateurs", "تصفية القراء")) }, singleLine = true)
        state.filteredReciters.forEach { reciter ->
            DropdownMenuItem(
                text = { Text(reciterName(reciter)) },
                trailingIcon = {
                    IconButton({ vm.toggleFavoriteReciter(reciter.id) }) { Icon(if (reciter.id in state.favoriteReciters) Icons.Default.Favorite else Icons.Default.FavoriteBorder, t("Récitateur favori", "قارئ مفضل")) }
                },
                onClick = {
                    vm.selectReciter(reciter.id)
                    recitersOpen.value = false
                },
            )
        }
    }
}
