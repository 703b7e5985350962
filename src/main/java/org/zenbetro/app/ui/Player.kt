package org.zenbetro.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.AppUiState
import org.zenbetro.app.state.MainViewModel

/** The player bar: current surah and reciter, play/pause and next; a click opens the full player. */
@Composable
internal fun PlayerBarContent(fullPlayer: MutableState<Boolean>, viewModel: MainViewModel, player: State<PlayerUiState>) {
    val state = player.value
    val track = state.currentTrack ?: return
    val controller = viewModel.playerController
    Row(Modifier.fillMaxWidth().clickable { fullPlayer.value = true }.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(track.surahName, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(if (state.isBuffering) t("Chargement…", "جارٍ التحميل…") else track.reciterName, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        IconButton(onClick = controller::togglePlayPause) {
            Icon(if (state.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, if (state.isPlaying) t("Pause", "إيقاف مؤقت") else t("Lecture", "تشغيل"))
        }
        IconButton(onClick = controller::playNext, content = NextButtonIcon)
    }
}

/** The full player: position, transport, speed, repeat, sleep timer, error and playlists. */
@Composable
internal fun PlayerPanel(viewModel: MainViewModel, player: PlayerUiState, appState: AppUiState) {
    val controller = viewModel.playerController
    val track = player.currentTrack
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(track?.surahName ?: t("Aucune lecture", "لا تلاوة قيد التشغيل"), style = MaterialTheme.typography.titleLarge)
        track?.let { Text(it.reciterName) }
        Slider(
            value = player.positionMs.coerceAtMost(player.durationMs).toFloat(),
            onValueChange = { controller.seekTo(it.toLong()) },
            valueRange = 0f..player.durationMs.coerceAtLeast(1L).toFloat(),
        )
        Text("${clock(player.positionMs)} / ${clock(player.durationMs)}")
        Actions {
            Action("−10 s") { controller.seekBy(-10_000) }
            Action(t("Précédent", "السابق")) { controller.playPrevious() }
            Action(if (player.isPlaying) t("Pause", "إيقاف مؤقت") else t("Lecture", "تشغيل")) { controller.togglePlayPause() }
            Action(t("Suivant", "التالي")) { controller.playNext() }
            Action("+10 s") { controller.seekBy(10_000) }
        }
        Text(t("Vitesse", "السرعة"))
        Actions {
            listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f).forEach { speed ->
                Action(if (player.speed == speed) "✓ ${speed}×" else "${speed}×") { controller.setSpeed(speed) }
            }
        }
        SwitchRow(player.repeatOne, { controller.toggleRepeatOne() }, ComposableSingletonsZenbeTroAppKt28.`lambda-34`)
        SwitchRow(player.repeatQueue, { controller.toggleRepeatQueue() }, ComposableSingletonsZenbeTroAppKt29.`lambda-35`)
        Text(t("Minuterie de sommeil", "مؤقت النوم"))
        Actions {
            listOf(0, 15, 30, 60).forEach { minutes ->
                val label = if (minutes == 0) t("Arrêt", "إيقاف") else "$minutes min"
                Action(if (player.sleepMinutes == minutes) "✓ $label" else label) { controller.setSleepTimer(minutes) }
            }
        }
        player.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (track != null && appState.playlists.isNotEmpty()) {
            Text(t("Ajouter à une playlist", "إضافة إلى قائمة"))
            Actions { appState.playlists.forEach { playlist -> Action(playlist.name) { viewModel.addTrackToPlaylist(playlist.id, track) } } }
        }
    }
}

private fun clock(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)
