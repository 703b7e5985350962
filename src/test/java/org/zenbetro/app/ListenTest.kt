/*
 * Exercises the listen tab: reciter choice, filtering and favourites, surah search, playback and
 * resume, downloads, and catalog refresh. Each action is checked against MainViewModel state and
 * visible text. requests counts DownloadManager requests through the Robolectric shadow, so
 * download tests can see what was enqueued without any network.
 */
package org.zenbetro.app

import android.app.DownloadManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ListenTest : AppTest() {
    private fun requests() = shadowOf(app.activity.getSystemService(DownloadManager::class.java)).requestCount

    @Test
    fun chooseAReciter() {
        // Clicking the current reciter's name opens the picker, where the other reciter, id 30, is
        // chosen.
        app.onNodeWithText("Mahmoud Khalil Al-Husary").performClick()
        app.onNodeWithText("Saad Al-Ghamdi").performClick()
        until { vm.uiState.value.selectedReciter?.id == 30 && shown("Saad Al-Ghamdi") }
    }

    @Test
    fun chooseFavouriteAndUnfavouriteAFilteredReciter() {
        app.onNodeWithText("Mahmoud Khalil Al-Husary").performClick()
        // The lowercase query must still match. The current reciter's name must then appear
        // exactly once, so it is gone from the filtered list.
        app.onNodeWithText("Filtrer les récitateurs").performTextReplacement("saad")
        until { shown("Saad Al-Ghamdi") && app.onAllNodesWithText("Mahmoud Khalil Al-Husary").fetchSemanticsNodes().size == 1 }
        app.onNodeWithContentDescription("Récitateur favori").performClick()
        until { vm.uiState.value.favoriteReciters == setOf(30) }
        app.onNodeWithContentDescription("Récitateur favori").performClick()
        until { vm.uiState.value.favoriteReciters.isEmpty() }
    }

    @Test
    fun searchFindsRecitersThenSurahs() {
        app.onNodeWithText("Rechercher").performTextReplacement("ghamdi")
        until { shown("Saad Al-Ghamdi") }
        app.onNodeWithText("Saad Al-Ghamdi").performClick()
        until { vm.uiState.value.selectedReciter?.id == 30 }
        // With the query replaced by 36, surah 36 appears and only one node still shows the
        // selected reciter's name.
        app.onNodeWithText("ghamdi").performTextReplacement("36")
        until { shown("36. Ya-Sin") && app.onAllNodesWithText("Saad Al-Ghamdi").fetchSemanticsNodes().size == 1 }
        // A blank query counts as no query, so the search results disappear.
        app.onNodeWithText("36").performTextReplacement(" ")
        until { !shown("36. Ya-Sin") }
    }

    @Test
    fun filterByNameAndNumber() {
        app.onNodeWithText("Sourate ou numéro").performTextReplacement("kahf")
        until { shown("18. Al-Kahf") && !shown("1. Al-Fatihah") }
        // A numeric query is expected to show surah 2 but neither 12, which contains the digit,
        // nor 1.
        app.onNodeWithText("kahf").performTextReplacement("2")
        until { shown("2. Al-Baqarah") && !shown("12. Yusuf") && !shown("1. Al-Fatihah") }
        app.onNodeWithText("2").performTextReplacement("nothing like it")
        // No row matches, so no read button remains.
        until { !shown("Lire / apprendre") }
    }

    @Test
    fun listenResumeAndReplayARecentTrack() {
        app.onAllNodesWithText("Écouter")[0].performClick()
        until { vm.playerState.value.currentTrack?.surahNumber == 1 }
        // Saving the position records lastPlayback, and the resume entry depends on it.
        vm.savePlaybackPosition()
        until { vm.uiState.value.lastPlayback != null }
        click("Reprendre Al-Fatihah")
        click("2. Al-Baqarah")
        app.onAllNodesWithText("Écouter")[1].performClick()
        until { vm.playerState.value.currentTrack?.surahNumber == 2 }
        click("Reprendre Al-Fatihah")
        // Resuming plays surah 1 as a one-track queue. The recent list then holds both surahs.
        until { vm.playerState.value.run { currentTrack?.surahNumber == 1 && queue.size == 1 } }
        until { vm.uiState.value.recentTracks.size == 2 }
        click("Al-Baqarah · Mahmoud Khalil Al-Husary")
        until { vm.playerState.value.run { currentTrack?.surahNumber == 2 && queue.size == 1 } }
        assertTrue(shown("Al-Fatihah · Mahmoud Khalil Al-Husary"))
    }

    @Test
    fun favouriteAndUnfavourite() {
        app.onAllNodesWithContentDescription("Favori")[0].performClick()
        until { vm.uiState.value.favoriteSurahs == setOf(1) && shown("Favoris") }
        app.onAllNodesWithContentDescription("Retirer des favoris")[0].performClick()
        until { vm.uiState.value.favoriteSurahs.isEmpty() && !shown("Favoris") }
    }

    @Test
    fun downloadOneSurah() {
        app.onAllNodesWithText("Télécharger")[0].performClick()
        until { vm.downloads.value.size == 1 }
        // The first row's download targets surah 1 of the first reciter and makes exactly one
        // request.
        assertEquals("https://server13.mp3quran.net/husr/001.mp3", vm.downloads.value.single().track.audioUrl)
        assertEquals(1, requests())
    }

    @Test
    fun downloadTheMushafAfterConfirming() {
        app.onNodeWithText("Télécharger le mushaf").performClick()
        app.onNodeWithText("Télécharger les 114 sourates ?").assertIsDisplayed()
        app.onNodeWithText("Annuler").performClick()
        app.waitForIdle()
        // Cancelling the confirmation enqueues nothing; confirming enqueues all 114 surahs.
        assertEquals(0, requests())
        app.onNodeWithText("Télécharger le mushaf").performClick()
        app.onNode(hasText("Télécharger") and hasAnyAncestor(isDialog())).performClick()
        until { vm.downloads.value.size == 114 }
    }

    @Test
    fun refreshFallsBackToTheBundledCatalog() {
        // The server is stopped before the refresh, yet the catalog must keep its 114 surahs and
        // show the saved-catalog message.
        server.stop(0)
        app.onNodeWithText("Actualiser").performClick()
        until { shown("Catalogue enregistré. Les audios téléchargés restent disponibles hors ligne. / الفهرس محفوظ والتنزيلات متاحة دون اتصال") }
        assertEquals(114, vm.uiState.value.surahs.size)
    }

    @Test
    fun readOpensApprendreOnThatSurah() {
        // Filtering to 36 leaves one row, so its read button opens Apprendre on that surah, at 36
        // / 114.
        app.onNodeWithText("Sourate ou numéro").performTextReplacement("36")
        until { !shown("1. Al-Fatihah") }
        app.onNodeWithText("Lire / apprendre").performClick()
        until { shown("ZenbeTro · Apprendre") && shown("36 / 114") }
        assertTrue(shown("36. Ya-Sin"))
    }
}
