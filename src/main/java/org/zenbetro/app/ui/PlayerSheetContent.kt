/*
 * Adapts PlayerPanel to a function that takes a ColumnScope, passing on the view model and the
 * current player and app states.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

internal class PlayerSheetContent(
    private val viewModel: MainViewModel,
    private val player: State<PlayerUiState>,
    private val appState: State<AppUiState>
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // Reading value here makes recomposition follow changes to both states.
        PlayerPanel(viewModel, player.value, appState.value)
    }
}
