/*
 * Displays one study verse in a padded column: a reference line, then the Arabic text or, in
 * memory mode, a placeholder until revealed, then the verse actions. Reveal and hint state are
 * sets of global verse numbers, which are passed with the view model to StudyVerseActions.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.state.MainViewModel

internal class StudyVerseContent(
    private val verse: StudyVerse,
    private val memory: Boolean,
    private val settings: StudySettings,
    private val reveal: MutableState<Set<Int>>,
    private val hints: MutableState<Set<Int>>,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("${verse.surah}:${verse.number} · ${t("Page", "صفحة")} ${verse.page} · ${t("Juz", "جزء")} ${verse.juz}", style = MaterialTheme.typography.labelMedium)
            // In memory mode the verse stays hidden until revealed; a hint shows its first three words.
            if (memory && verse.globalNumber !in reveal.value) {
                // Splitting on single spaces means a five-word verse shows its first three words
                // plus an ellipsis, and a verse of three or fewer words shows all of them.
                val hidden = if (verse.globalNumber in hints.value) verse.arabic.split(" ").take(3).joinToString(" ") + " …"
                else t("Récitez, puis révélez le verset.", "سمّع ثم أظهر الآية.")
                Text(hidden, fontSize = 22.sp)
            } else {
                Text(
                    verse.arabic,
                    Modifier.fillMaxWidth(),
                    fontSize = settings.fontSize.sp,
                    textAlign = TextAlign.Right,
                    lineHeight = (settings.fontSize * 1.8f).sp
                )
                // The French translation is added only when the language setting is exactly "fr".
                if (settings.language == "fr") Text(verse.french, fontSize = 17.sp)
            }
            Actions { StudyVerseActions(memory, hints, verse, reveal, vm)(this) }
        }
    }
}
