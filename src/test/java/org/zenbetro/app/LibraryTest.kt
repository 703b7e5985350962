/*
 * Drives the library tab through the Compose UI and checks the view model's playlists and
 * downloads after each action. Most tests build their state through playlist, which creates a
 * playlist named Matin, fills it with surahs of the first reciter in the order given, and opens
 * the library tab. They then act through buttons and text fields. The downloads test also drives
 * the shadow DownloadManager to fake progress.
 */
package org.zenbetro.app

import android.app.DownloadManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LibraryTest : AppTest() {
    private fun names() = vm.uiState.value.playlists.map { it.name }
    private fun tracks() = vm.uiState.value.playlists[0].tracks.map { it.surahNumber }

    /**
     * Surah numbers are 1-based and the queue is 0-based, so playlist(1, 2, 3) adds queue[0],
     * queue[1] and queue[2]. The wait on tracks() confirms they arrive in that order.
     */
    private fun playlist(vararg surahs: Int) {
        vm.createPlaylist("Matin")
        until { vm.uiState.value.playlists.isNotEmpty() }
        val queue = vm.buildQueueForReciter(vm.uiState.value.reciters[0])
        surahs.forEach { vm.addTrackToPlaylist(vm.uiState.value.playlists[0].id, queue[it - 1]) }
        until { tracks() == surahs.toList() }
        openTab("Bibliothèque")
    }

    @Test
    fun createAPlaylist() {
        openTab("Bibliothèque")
        app.onNodeWithText("Créer").assertIsNotEnabled()
        // The spaces around the name are typed on purpose: the check below expects the stored name
        // trimmed to Matin.
        app.onNodeWithText("Nouvelle playlist").performTextReplacement("  Matin ")
        app.onNodeWithText("Créer").assertIsEnabled().performClick()
        until { shown("Matin") && names() == listOf("Matin") }
    }

    @Test
    fun renameUnlessCancelled() {
        playlist()
        app.onNodeWithText("Renommer").performClick()
        // Matching a text field inside a dialog picks the rename field rather than the
        // new-playlist field on the same screen.
        app.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Soir")
        app.onNodeWithText("Annuler").performClick()
        app.waitForIdle()
        assertEquals(listOf("Matin"), names())
        app.onNodeWithText("Renommer").performClick()
        app.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Soir")
        app.onNodeWithText("Enregistrer").performClick()
        until { names() == listOf("Soir") && shown("Soir") }
    }

    @Test
    fun duplicateAPlaylist() {
        playlist(1)
        app.onNodeWithText("Dupliquer").performClick()
        until { shown("Matin (copie / نسخة)") }
        assertEquals(listOf(1), vm.uiState.value.playlists[1].tracks.map { it.surahNumber })
    }

    @Test
    fun deleteAfterConfirming() {
        playlist()
        app.onNodeWithText("Supprimer").performClick()
        app.onNodeWithText("Supprimer cette playlist ?").assertExists()
        app.onNodeWithText("Annuler").performClick()
        app.waitForIdle()
        assertEquals(listOf("Matin"), names())
        app.onNodeWithText("Supprimer").performClick()
        // The confirm button shares its text with the row's delete button, so it is found by its
        // dialog ancestor.
        app.onNode(hasText("Supprimer") and hasAnyAncestor(isDialog())).performClick()
        until { names().isEmpty() && !shown("Matin") }
    }

    @Test
    fun playAPlaylistUnlessEmpty() {
        playlist()
        button("Écouter").assertIsNotEnabled()
        // Index 17 is surah 18, which becomes the first track of the empty playlist.
        vm.addTrackToPlaylist(vm.uiState.value.playlists[0].id, vm.buildQueueForReciter(vm.uiState.value.reciters[0])[17])
        until { tracks() == listOf(18) }
        button("Écouter").assertIsEnabled().performClick()
        until { vm.playerState.value.currentTrack?.surahNumber == 18 }
    }

    @Test
    fun moveTracksByButtonsAndByDrag() {
        playlist(1, 2, 3)
        app.onAllNodesWithText("↓")[0].performClick()
        until { tracks() == listOf(2, 1, 3) }
        // Each row has its own up arrow, so index 2 is the third row: [2, 1, 3] becomes [2, 3, 1].
        app.onAllNodesWithText("↑")[2].performClick()
        until { tracks() == listOf(2, 3, 1) }
        // The first row's handle (surah 2) is held for 1 s before moving, then dragged 120 px
        // down. It is expected to land after the other two rows, giving [3, 1, 2].
        app.onAllNodesWithContentDescription("Déplacer")[0].performTouchInput {
            down(center)
            advanceEventTime(1_000)
            moveBy(Offset(0f, 60f))
            moveBy(Offset(0f, 60f))
            up()
        }
        until { tracks() == listOf(3, 1, 2) }
    }

    @Test
    fun removeATrack() {
        playlist(1, 2)
        // The first row holds surah 1, so removing it leaves [2].
        app.onAllNodesWithText("Retirer")[0].performClick()
        until { tracks() == listOf(2) }
    }

    @Test
    fun downloadsAreListedWithTheirSizeThenRemoved() {
        app.onAllNodesWithText("Télécharger")[0].performClick()
        until { vm.downloads.value.size == 1 }
        val manager = shadowOf(app.activity.application.getSystemService(DownloadManager::class.java))
        // The download id is the single key of the offline_downloads preferences. The request it
        // names is set to running, with 3 MiB of 6 MiB done, which the library should show as 3 Mo
        // used.
        shadowOf(manager.getRequest(app.activity.getSharedPreferences("offline_downloads", 0).all.keys.single().toLong())).apply { bytesSoFar = 3L * 1024 * 1024; totalSize = 6L * 1024 * 1024; status = DownloadManager.STATUS_RUNNING }
        until { vm.downloads.value.singleOrNull()?.bytes == 3L * 1024 * 1024 }
        openTab("Bibliothèque")
        until { shown("3 Mo utilisés") }
        find("Al-Fatihah · Mahmoud Khalil Al-Husary")
        click("Supprimer / annuler")
        until { vm.downloads.value.isEmpty() && shown("Aucun téléchargement. Le texte du Coran est déjà inclus hors ligne.") }
        // Removing the download must also remove its request from the DownloadManager.
        assertEquals(0, manager.requestCount)
    }
}
