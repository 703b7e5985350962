/*
 * Lists one button per playlist in the current UI state; pressing one adds the whole selected
 * verse list to that playlist by its id.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

internal class StudyPlaylistItem(
    private val ui: State<AppUiState>,
    private val vm: MainViewModel,
    private val selected: List<StudyVerse>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Text(t("Ajouter ce passage à une playlist", "إضافة المقطع لقائمة"))
        // With no playlists, the heading shows above an empty action row.
        Actions { ui.value.playlists.forEach { p -> Action(p.name) { vm.addPassage(p.id, selected) } } }
    }
}
