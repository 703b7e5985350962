package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.player.QuranPlayerController
import org.zenbetro.app.state.MainViewModel

/** The Apprendre tab: the verses of a page or a surah, memory mode and the chosen passage. */
@Composable
internal fun Study(
    viewModel: MainViewModel,
    settings: StudySettings,
    player: PlayerUiState,
    surah: Int,
    page: Int,
    memory: Boolean,
    revisionId: String,
    changeSurah: (Int) -> Unit,
    setMemory: (Boolean) -> Unit,
) {
    val library = viewModel.library
    val revision = settings.revisions.firstOrNull { it.id == revisionId }
    val range = revision?.let { it.from..it.to }
    val verses = remember(surah, page, range) { library.verses.filter { if (page != 0) it.page == page else it.surah == surah && (range == null || it.number in range) } }
    val surahVerses = remember(surah) { library.verses.filter { it.surah == surah } }
    val reveal = remember(surah, page, memory) { mutableStateOf(emptySet<Int>()) }
    val hints = remember(surah, page, memory) { mutableStateOf(emptySet<Int>()) }
    val menu = remember { mutableStateOf(false) }
    // The passage starts as what is shown of the open surah: the revision, the page or all of it.
    val shown = remember(surah, page, range) { verses.filter { it.surah == surah }.map { it.number } }
    val from = remember(surah, page, range) { mutableStateOf((shown.minOrNull() ?: 1).toString()) }
    val to = remember(surah, page, range) { mutableStateOf((shown.maxOrNull() ?: surahVerses.size).toString()) }
    val repeats = remember { StudyRepeats() }
    val gap = remember { StudyGap() }
    val ui = viewModel.uiState.collectAsState()
    val first = from.value.toIntOrNull()
    val last = to.value.toIntOrNull()
    val valid = first != null && last != null && first >= 1 && last <= surahVerses.size && first <= last
    val selected = if (valid) surahVerses.filter { it.number in first!!..last!! } else emptyList()
    val active = player.currentTrack?.let(library::mediaId)?.takeIf { it.startsWith("verse:") }?.removePrefix("verse:")?.toIntOrNull()
    val names = ui.value.surahs
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
        item {
            names.firstOrNull { it.number == surah }?.let { SurahTitle(it)() }
            Box {
                Actions { StudySurahActions(surah, changeSurah, menu)(this) }
                val closeMenu = remember(menu) { CloseStudyMenu(menu) }
                DropdownMenu(expanded = menu.value, onDismissRequest = { closeMenu() }) {
                    (1..114).forEach { number ->
                        val name = names.firstOrNull { it.number == number }
                        DropdownMenuItem(
                            text = { Text("$number. " + (if (LocalArabic.current) name?.arabicName else name?.transliteration).orEmpty()) },
                            onClick = { closeMenu(); changeSurah(number) },
                        )
                    }
                }
            }
            SwitchRow(memory, setMemory) { Text(t("Mode mémorisation", "وضع الحفظ")) }
        }
        if (page != 0) item { StudyPageItem(viewModel, page)(this) }
        revision?.let { item { StudyRevisionItem(it, viewModel).invoke(this) } }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(from.value, { from.value = it }, Modifier.weight(1f), label = ComposableSingletonsZenbeTroAppKt3.`lambda-11`, singleLine = true)
                OutlinedTextField(to.value, { to.value = it }, Modifier.weight(1f), label = { ComposableSingletonsZenbeTroAppKt4.ToVerseLabel() }, singleLine = true)
            }
            Actions {
                Counter(t("Répétitions", "التكرار"), repeats, 1..10)
                Counter(t("Pause (s)", "مهلة (ث)"), gap, 0..30)
            }
        }
        item { StudyPassageItem(valid, player, viewModel, page, selected, repeats, gap, surah, from, to).invoke(this) }
        item { StudyPlaylistItem(ui, viewModel, selected).invoke(this) }
        val verseKey = StudyItemKey(StudyVerseKey, verses)
        items(verses.size, key = { verseKey(it) ?: it }, contentType = StudyContentType(StudyItemContentType, verses)) {
            StudyItemContent(verses, active, memory, settings, reveal, hints, viewModel)(this, it)
        }
        item(content = AudioInfoText)
    }
}

/** A counter's three parts stay together on one line. */
@Composable
private fun Counter(label: String, value: MutableIntState, range: IntRange) = Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
    Action("−", value.intValue > range.first) { value.intValue-- }
    Text("$label : ${value.intValue}")
    Action("+", value.intValue < range.last) { value.intValue++ }
}

/** A verse's actions: in memory mode a hint and a reveal, and listening to the verse alone. */
internal class StudyVerseActions(
    private val memory: Boolean,
    private val hints: MutableState<Set<Int>>,
    private val verse: StudyVerse,
    private val reveal: MutableState<Set<Int>>,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        if (memory && verse.globalNumber !in reveal.value) {
            Action(t("Indice", "تلميح"), verse.globalNumber !in hints.value) { hints.value = hints.value + verse.globalNumber }
            Action(t("Révéler", "إظهار")) { reveal.value = reveal.value + verse.globalNumber }
        }
        Action(t("Écouter le verset", "استماع الآية")) { vm.playVerses(listOf(verse), 1, 0) }
    }
}

/** Plays the passage with its repeats and the gap between verses. */
internal fun repeatPassageAction(vm: MainViewModel, selected: List<StudyVerse>, repeats: MutableIntState, gap: MutableIntState): () -> Unit =
    { vm.playVerses(selected, repeats.intValue, gap.intValue) }

internal fun toggleRepeatAction(controller: QuranPlayerController): () -> Unit = { controller.toggleRepeatQueue() }
