/*
 * Renders one playlist as a card with its name, four actions and a hint about adding and
 * reordering tracks. Play and duplicate call the view model directly. Rename and delete only write
 * the shared mutable states passed in, so this class never renames or deletes anything itself.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.state.MainViewModel

internal class PlaylistItemContent(
    private val playlist: Playlist,
    private val vm: MainViewModel,
    private val renameState: MutableState<Playlist?>,
    private val newNameState: MutableState<String>,
    private val deletingState: MutableState<Playlist?>,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        val playlistValue = playlist
        val renameValue = renameState
        val newNameValue = newNameState
        val deletingValue = deletingState
        CardBlock {
            Text(playlistValue.name, style = MaterialTheme.typography.titleMedium)
            Actions {
                // Enabled only when the playlist has tracks, because first() throws on an empty
                // list; playback starts at the first track and also receives the full track list.
                Action(t("Écouter", "استماع"), playlist.tracks.isNotEmpty()) { vm.playTrack(playlist.tracks.first(), playlist.tracks) }
                Action(t("Dupliquer", "نسخ")) { vm.duplicatePlaylist(playlist.id) }
                // Seeds the edit text with the current name, so a rename starts from the existing
                // value.
                Action(t("Renommer", "تغيير الاسم")) { renameValue.value = playlistValue; newNameValue.value = playlistValue.name }
                Action(t("Supprimer", "حذف")) { deletingValue.value = playlist }
            }
            Text(t("Ajoutez un titre depuis le lecteur, ou un passage depuis Apprendre. Maintenez la poignée pour déplacer un titre.", "أضف تلاوة من المشغل أو مقطعاً من التعلم. اضغط مطولاً على المقبض لتغيير الترتيب."), style = MaterialTheme.typography.bodySmall)
        }
    }
}
