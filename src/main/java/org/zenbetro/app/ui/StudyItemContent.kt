/*
 * Draws one verse of a lazy list as a full-width medium-shaped surface. The surface takes the
 * secondary container colour when the verse's global number matches the active number. The verse
 * body is built by StudyVerseContent, which gets the shared reveal and hint state sets and the
 * view model.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.state.MainViewModel

internal class StudyItemContent(
    private val items: List<StudyVerse>,
    private val active: Int?,
    private val memory: Boolean,
    private val settings: StudySettings,
    private val reveal: MutableState<Set<Int>>,
    private val hints: MutableState<Set<Int>>,
    private val vm: MainViewModel,
) {
    // Renders one verse bubble; the currently playing verse is highlighted.
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val sv = items[i]
        // A null active number never matches, so no verse is highlighted; with active 12, only the
        // verse whose globalNumber is 12 is highlighted.
        val isActive = active?.let { sv.globalNumber == it } == true
        val bubbleColor =
            if (isActive) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant
        Surface(modifier = Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = bubbleColor) {
            StudyVerseContent(sv, memory, settings, reveal, hints, vm)()
        }
    }
}
