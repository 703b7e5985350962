/*
 * Draws one surah entry of the listen list, chosen by index from items. The surah's number selects
 * its track in the queue, and that track's audio URL selects its download entry. Either one may be
 * missing. The card shows the title and a favorite toggle, then actions to listen, read and
 * download, each calling into the view model or the read callback.
 */
package org.zenbetro.app.ui

import android.app.DownloadManager
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.OfflineEntry
import org.zenbetro.app.data.Surah
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun ListenItemContent(items: List<Surah>, queue: List<AudioTrack>, downloads: State<List<OfflineEntry>>, vm: MainViewModel, state: AppUiState, read: (Int)->Unit, index: Int) {
    val surah = items[index]
    // First queued track for this surah's number, or null when none is queued.
    val track = queue.firstOrNull { it.surahNumber == surah.number }
    val offline = downloads.value.firstOrNull { it.track.audioUrl == track?.audioUrl }
    CardBlock {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title is the number and a dot, then the Arabic name when LocalArabic is true,
            // otherwise the transliteration.
            Text("${surah.number}. ${if(LocalArabic.current) surah.arabicName else surah.transliteration}", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
            IconButton(onClick = { vm.toggleFavoriteSurah(surah.number) }) { Icon(if (surah.number in state.favoriteSurahs) Icons.Default.Favorite else Icons.Default.FavoriteBorder, t("Favori","المفضلة")) }
        }
        Actions {
            // Listening is enabled only when a queued track exists.
            Action(t("Écouter","استماع"), track!=null) { vm.playSurahWithSelectedReciter(surah) }
            Action(t("Lire / apprendre","قراءة / حفظ")) { read(surah.number) }
            // Once the entry's status is STATUS_SUCCESSFUL, the label marks the surah as offline
            // and the action is disabled. Pending, running or failed entries leave it enabled, so
            // clicking downloads the track again.
            Action(if(offline?.status == DownloadManager.STATUS_SUCCESSFUL) t("Hors ligne ✓","متاح دون اتصال ✓") else t("Télécharger","تنزيل"), track!=null && offline?.status != DownloadManager.STATUS_SUCCESSFUL) { track?.let { vm.download(listOf(it)) } }
        }
    }
}
