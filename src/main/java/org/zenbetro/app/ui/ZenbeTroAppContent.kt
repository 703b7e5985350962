package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.MainViewModel

// ZenbeTroApp's content.
internal class ZenbeTroAppContent(
    private val player: State<PlayerUiState>,
    private val fullPlayer: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val titles: List<String>,
    private val tab: MutableIntState,
    private val icons: List<ImageVector>
) {

    /**
     * Shows the player bar above the navigation bar. The column stacks children from the top, so
     * the bar only takes space while shown.
     */
    @Composable
    fun Content() {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The player bar appears only while a track is loaded and is removed once currentTrack
            // is null.
            if (player.value.currentTrack != null) {
                Surface(Modifier.fillMaxWidth(), tonalElevation = 6.dp) {
                    PlayerBarContent(
                        fullPlayer = fullPlayer,
                        viewModel = viewModel,
                        player = player
                    )
                }
            }
            NavigationBar {
                // Titles and icons are matched by position, so icons must line up with titles
                // index for index. A tab is selected when its index equals tab.
                titles.forEachIndexed { index, title ->
                    NavigationBarItem(
                        selected = tab.intValue == index,
                        onClick = remember(tab, index) { TabSelectAction(index, tab) },
                        icon = { NavigationIcon(icons, index) },
                        label = { NavigationLabel(title) }
                    )
                }
            }
        }
    }
}
