package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

/** The Bibliothèque tab: playlists with their tracks, then the offline downloads. */
@Composable
internal fun Library(viewModel: MainViewModel, appState: AppUiState) {
    val name = remember { LibraryNameState() }
    val rename = remember { mutableStateOf<Playlist?>(null) }
    val newName = remember { mutableStateOf("") }
    val deleting = remember { mutableStateOf<Playlist?>(null) }
    val downloads = viewModel.downloads.collectAsState()
    val rowSize = with(LocalDensity.current) { 56.dp.toPx() }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
        item { with(ComposableSingletonsZenbeTroAppKt9) { PlaylistsHeading() } }
        item { LibraryItemContent(name, viewModel).invoke(this) }
        appState.playlists.forEach { playlist ->
            item(key = "playlist:${playlist.id}") { PlaylistItemContent(playlist, viewModel, rename, newName, deleting).invoke(this) }
            itemsIndexed(playlist.tracks, key = PlaylistTrackKey(playlist)) { index, track ->
                val drag = remember { mutableFloatStateOf(0f) }
                Row(Modifier.fillMaxWidth().offset { IntOffset(0, drag.floatValue.roundToInt()) }, verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.DragHandle,
                        t("Déplacer", "نقل"),
                        Modifier.pointerInput(playlist, index) { detectPlaylistDrag(drag, viewModel, playlist, index, rowSize) },
                    )
                    Text("${index + 1}. ${track.surahName} · ${track.reciterName}", Modifier.weight(1f))
                }
                Actions { PlaylistActions(index, playlist, viewModel) }
            }
        }
        item { DownloadsItem(downloads) }
        if (downloads.value.isEmpty()) {
            item(content = NoDownloadsText)
        } else {
            items(downloads.value, key = { offlineAudioUrl(it) ?: it }) { entry ->
                CardBlock {
                    Text("${entry.track.surahName} · ${entry.track.reciterName}")
                    LinearProgressIndicator(progress = { offlineProgress(entry) }, modifier = Modifier.fillMaxWidth())
                    Actions { OfflineActions(entry, viewModel) }
                }
            }
        }
    }
    if (rename.value != null) {
        AlertDialog(
            onDismissRequest = LibraryRenameCancel(rename),
            title = RenameLabel,
            text = { OutlinedTextField(newName.value, LibraryNewNameChange(newName), label = PlaylistNameLabel, singleLine = true) },
            confirmButton = { TextButton(LibraryRenameConfirm(viewModel, rename, newName), content = SaveButtonLabel) },
            dismissButton = { TextButton(LibraryRenameCancel(rename), content = CancelButtonLabel) },
        )
    }
    deleting.value?.let { playlist ->
        AlertDialog(
            onDismissRequest = LibraryDeleteCancel(deleting),
            title = DeletePlaylistQuestion,
            text = { Text(playlist.name) },
            confirmButton = { TextButton(LibraryDeleteConfirm(viewModel, deleting), content = DeleteButtonLabel) },
            dismissButton = { TextButton(LibraryDeleteCancel(deleting), content = CancelDeleteButtonLabel) },
        )
    }
}
