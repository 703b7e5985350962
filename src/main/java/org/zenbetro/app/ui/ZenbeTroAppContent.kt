/*
 * Lays out the main screen from state holders that the caller passes in and that every callback
 * here shares. Content builds the bottom area: a player bar while a track is loaded, then one
 * navigation item per title, where a click changes tab. invoke draws the body for the current tab
 * inside a box of capped width. It gives each screen callback objects that write back into the
 * same holders. Because some callbacks set tab to 1, a choice made on Listen or Program brings up
 * Study on the next recomposition.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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

import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

// ZenbeTroApp's content.
internal class ZenbeTroAppContent(
    private val player: State<PlayerUiState>,
    private val fullPlayer: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val titles: List<String>,
    private val tab: MutableIntState,
    private val icons: List<ImageVector>,
    private val studySurah: MutableIntState,
    private val studyPage: MutableIntState,
    private val revisionId: MutableState<String>,
    private val memory: MutableState<Boolean>,
    private val appState: State<AppUiState>,
    private val study: State<StudySettings>
) {

    /**
     * Reads player.value and tab.intValue during composition, so the player bar appears or goes as
     * currentTrack changes, and the highlighted item follows tab.
     */
    @Composable
    fun Content() {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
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
                // Each item's index doubles as its tab number, so the order of titles has to match
                // the when branches in invoke: 0 Listen, 1 Study, 2 Program, 3 Library.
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

    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(
            Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter
        ) {
            // The width is capped before filling and the padding comes after it. On a 1200dp-wide
            // screen the box is 1000dp, centred by the outer box, and the content inside is 968dp.
            Box(
                Modifier.widthIn(max = 1000.dp).fillMaxSize().padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Any tab value other than 0 to 3, negatives included, falls to Settings.
                when (tab.intValue) {
                    0 -> {
                        // The remember keys are the holder objects themselves. SurahChosen stores
                        // only those references and reads no values when created, so reusing it
                        // across recompositions still writes current state.
                        val onListenChange = remember(studySurah, studyPage, revisionId, tab) {
                            SurahChosen(studySurah, studyPage, revisionId, tab)
                        }
                        Listen(viewModel, appState.value, onListenChange)
                    }
                    1 -> {
                        // Study is already tab 1, so this callback uses the variant that does not
                        // set tab.
                        val onStudyChange = remember(studySurah, studyPage, revisionId) {
                            SurahChosenNoTab(studySurah, studyPage, revisionId)
                        }
                        val onMemoryChange = remember(memory) {
                            MemoryChanged(memory)
                        }
                        // Reading intValue and value here subscribes this branch, so Study
                        // recomposes whenever a callback changes them.
                        Study(
                            viewModel,
                            study.value,
                            player.value,
                            studySurah.intValue,
                            studyPage.intValue,
                            memory.value,
                            revisionId.value,
                            onStudyChange,
                            onMemoryChange
                        )
                    }
                    2 -> {
                        val onProgramChange = PageChosen(viewModel, studyPage, studySurah, memory, revisionId, tab)
                        // This callback opens a revision on Study with memory on. onProgramChange
                        // instead opens a page with memory off.
                        val programState = remember(studySurah, studyPage, memory, revisionId, tab) {
                            RevisionChosen(studySurah, studyPage, memory, revisionId, tab)
                        }
                        Program(viewModel, study.value, onProgramChange, programState)
                    }
                    3 -> Library(viewModel, appState.value)
                    else -> Settings(viewModel, appState.value, study.value)
                }
            }
        }
    }
}
