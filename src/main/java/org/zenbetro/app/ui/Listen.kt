package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.zenbetro.app.data.Surah
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

/** The Écouter tab: reciter, resume, surah filter, mushaf download, favourites and every surah. */
@Composable
internal fun Listen(viewModel: MainViewModel, appState: AppUiState, read: (Int) -> Unit) {
    val recitersOpen = remember { mutableStateOf(false) }
    val confirmDownload = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf(appState.surahsQuery) }
    LaunchedEffect(query.value) { viewModel.setSurahsQuery(query.value) }
    val search = remember { mutableStateOf(appState.searchQuery) }
    LaunchedEffect(search.value) { viewModel.setSearchQuery(search.value) }
    val downloads = viewModel.downloads.collectAsState()
    val queue = remember(appState.selectedReciter, appState.surahs) {
        appState.selectedReciter?.let(viewModel::buildQueueForReciter).orEmpty()
    }
    val surahs = appState.filteredSurahs
    val favorites = appState.favoriteSurahs.sorted()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
        item(content = QuranHeading)
        item(content = ComposableSingletonsZenbeTroAppKt23.`lambda-3`)
        item { ListenReciterBox(appState, recitersOpen, viewModel)(this) }
        appState.lastPlayback?.let { last -> item { ResumePlaybackItem(last, viewModel)(this) } }
        if (appState.recentTracks.isNotEmpty()) item {
            Actions { appState.recentTracks.forEach { track -> Action("${track.surahName} · ${track.reciterName}") { viewModel.playTrack(track) } } }
        }
        item { QueryField(search)(this) }
        if (appState.searchReciters.isNotEmpty()) item {
            Actions { appState.searchReciters.forEach { reciter -> Action(reciterName(reciter)) { viewModel.selectReciter(reciter.id) } } }
        }
        items(appState.searchSurahs.size, key = ItemKeyAt({ "search:${SurahNumberSelector(it as Surah)}" }, appState.searchSurahs)) {
            ListenItemContent(appState.searchSurahs, queue, downloads, viewModel, appState, read, it)
        }
        item { ListenDownloadActionsItem(queue, viewModel, confirmDownload)(this) }
        if (appState.loading) item(content = ComposableSingletonsZenbeTroAppKt30.`lambda-4`)
        appState.catalogNotice?.let { notice -> item { ListenItemText(notice).invoke(this) } }
        appState.error?.let { error -> item { ListenRetryItem(error, viewModel).invoke(this) } }
        if (favorites.isNotEmpty()) {
            item { Heading("Favoris", "المفضلة") }
            items(favorites.size, key = ItemKeyAt({ "favorite:$it" }, favorites)) { SurahItemContent(favorites, read, viewModel)(this, it) }
        }
        item {
            OutlinedTextField(query.value, remember(query) { QueryChange(query) }, Modifier.fillMaxWidth(), label = { ComposableSingletonsZenbeTroAppKt31.SurahOrNumberLabel() }, singleLine = true)
        }
        items(
            surahs.size,
            key = ListenKeyLookup({ SurahNumberSelector(it as Surah) }, surahs),
            contentType = ListenContentTypeLookup(ListenDefaultContentType, surahs),
        ) { ListenItemContent(surahs, queue, downloads, viewModel, appState, read, it) }
    }
    if (confirmDownload.value) {
        AlertDialog(
            onDismissRequest = { confirmDownload.value = false },
            title = { ComposableSingletonsZenbeTroAppKt34.DownloadAllTitle() },
            text = { ComposableSingletonsZenbeTroAppKt35.DownloadAllText() },
            confirmButton = {
                TextButton({ confirmDownload.value = false; viewModel.download(queue) }) {
                    with(ComposableSingletonsZenbeTroAppKt32) { DownloadButtonLabel() }
                }
            },
            dismissButton = {
                TextButton({ confirmDownload.value = false }) {
                    with(ComposableSingletonsZenbeTroAppKt33) { CancelButtonLabel() }
                }
            },
        )
    }
}

/** A favourite surah's card: its title, the favourite toggle and read. */
internal class SurahCardContent(private val number: Int, private val read: (Int) -> Unit, private val vm: MainViewModel) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val surah = vm.uiState.value.surahs.firstOrNull { it.number == number } ?: return
        Row(verticalAlignment = Alignment.CenterVertically) {
            SurahTitle(surah)()
            IconButton(onClick = remember(surah) { FavoriteToggle(vm, surah) }) { Icon(Icons.Default.Favorite, t("Retirer des favoris", "إزالة من المفضلة")) }
        }
        Action(t("Lire / apprendre", "قراءة / حفظ")) { read(number) }
    }
}
