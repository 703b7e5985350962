package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

/**
 * Holds State objects rather than values, so reads happen inside invoke and only this content
 * recomposes when they change.
 */
private class ZenbeTroAppContent(
    private val viewModel: MainViewModel,
    private val studySurah: MutableIntState,
    private val studyPage: MutableIntState,
    private val revisionId: MutableState<String?>,
    private val tab: MutableIntState,
    private val memory: MutableState<Boolean>,
    private val appState: State<AppUiState>,
    private val study: State<StudySettings>,
    private val player: State<PlayerUiState>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Applies the caller's padding, then centres the capped-width inner box.
        Box(
            Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.TopCenter
        ) {
            // Width is capped at 1000dp so wide screens show a centred strip with 16dp side
            // margins.
            Box(
                Modifier.widthIn(max = 1000.dp).fillMaxSize().padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Tabs 0 to 3 are fixed; any other value, including negatives, shows Settings.
                when (tab.intValue) {
                    0 -> {
                        // Keyed on the holder objects, not their values, so one callback survives
                        // recompositions and is rebuilt only if a holder is replaced.
                        val onListenChange = remember(studySurah, studyPage, revisionId, tab) {
                            ListenCallback(studySurah, studyPage, revisionId, tab)
                        }
                        Listen(viewModel, appState.value, onListenChange)
                    }
                    1 -> {
                        val onStudyChange = remember(studySurah, studyPage, revisionId) {
                            StudyCallback(studySurah, studyPage, revisionId)
                        }
                        val onMemoryChange = remember(memory) {
                            MemoryCallback(memory)
                        }
                        // These values are read here, so this branch recomposes when any changes.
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
                        val onProgramChange = ProgramCallback(viewModel, studyPage, studySurah, memory, revisionId, tab)
                        val programState = remember(studySurah, studyPage, memory, revisionId, tab) {
                            ProgramStateCallback(studySurah, studyPage, memory, revisionId, tab)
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
