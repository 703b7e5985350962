/*
 * Tests the Apprendre tab, opened before each test. It covers reading and language, moving between
 * surahs, memory mode, passage ranges with what they play, download, revise or add, and pages or
 * revisions opened from the Programme tab. Queue sizes are checked against the player state as
 * verse counts times entries per verse.
 */
package org.zenbetro.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class StudyTest : AppTest() {

    @Before
    fun openStudy() = openTab("Apprendre")

    @Test
    fun readSurahOneInFrenchThenArabic() {
        // The header reads verse, page and juz. Switching to Arabic localises it and hides the
        // French translation.
        find("1:1 · Page 1 · Juz 1")
        assertTrue(shown("Au nom d'Allah, le Tout Miséricordieux, le Très Miséricordieux"))
        assertTrue(shown(vm.library.verses[0].arabic))
        app.onNodeWithText("العربية").performClick()
        until { shown("1:1 · صفحة 1 · جزء 1") }
        assertTrue(!shown("Au nom d'Allah, le Tout Miséricordieux, le Très Miséricordieux"))
    }

    @Test
    fun moveBetweenSurahs() {
        app.onNodeWithText("Sourate suivante").performClick()
        until { shown("2 / 114") && shown("2. Al-Baqarah") }
        app.onNodeWithText("Sourate précédente").performClick()
        until { shown("1 / 114") }
        app.onNodeWithText("Sourate précédente").assertIsNotEnabled()
        // Clicking the position label opens a surah list, which is scrolled to reach its last
        // entry.
        app.onNodeWithText("1 / 114").performClick()
        app.onNodeWithText("114. An-Nas").performScrollTo().performClick()
        until { shown("114 / 114") }
        app.onNodeWithText("Sourate suivante").assertIsNotEnabled()
    }

    @Test
    fun memoryModeHidesHintsAndReveals() {
        app.onNodeWithText("Mode mémorisation").performClick()
        until { shown("Récitez, puis révélez le verset.") }
        click("Indice")
        val bismillah = vm.library.verses[0].arabic
        // A hint shows the verse's first three words and an ellipsis, while the full text stays
        // hidden.
        until { shown(bismillah.split(" ").take(3).joinToString(" ") + " …") && !shown(bismillah) }
        click("Révéler")
        until { shown(bismillah) }
    }

    @Test
    fun passagePlaysWithItsRepeatsAndLoops() {
        app.onNodeWithText("Du verset").performTextReplacement("2")
        app.onNodeWithText("Au verset").performTextReplacement("4")
        // Verses 2 to 4 with one added repeat give 12 entries: 3 verses × 4.
        app.onAllNodesWithText("+")[0].performClick()
        click("Écouter le passage")
        until { vm.playerState.value.queue.size == 12 }
        assertEquals("Al-Fatihah · 2", vm.playerState.value.currentTrack?.surahName)
        click("Boucler le passage")
        until { vm.playerState.value.repeatQueue && shown("Boucle activée") }
    }

    @Test
    fun passageDownloadsJoinsTheRevisionsOnceAndAPlaylist() {
        vm.createPlaylist("Matin")
        click("Télécharger ce passage")
        // The default range is Al-Fatihah's 7 verses, so the passage download creates 7 downloads.
        until { vm.downloads.value.size == 7 }
        click("Ajouter aux révisions")
        // Even when added twice, the passage must yield a single revision, 1:1–7.
        click("Ajouter aux révisions")
        click("Matin")
        until { vm.uiState.value.playlists.single().tracks.size == 7 && vm.study.value.revisions.isNotEmpty() }
        assertEquals(listOf(Triple(1, 1, 7)), vm.study.value.revisions.map { Triple(it.surah, it.from, it.to) })
    }

    @Test
    fun invalidRangeKeepsThePassageActionsOff() {
        find("Écouter le passage").assertIsEnabled()
        // Each pair is invalid: a start after the end, an end past Al-Fatihah's 7 verses, and an
        // empty start.
        listOf("5" to "3", "1" to "8", "" to "3").forEach { (from, to) ->
            app.onNodeWithText("Du verset").performTextReplacement(from)
            app.onNodeWithText("Au verset").performTextReplacement(to)
            listOf("Écouter le passage", "Télécharger ce passage", "Ajouter aux révisions").forEach { find(it).assertIsNotEnabled() }
        }
    }

    @Test
    fun pageOpenedFromProgrammePlaysItsVersesAndIsMarkedRead() {
        openTab("Programme")
        // The second read button opens page 2, which shows 2:5. Its 15 queue entries are three per
        // verse.
        app.onAllNodesWithText("Lire")[1].performClick()
        until { shown("ZenbeTro · Apprendre") }
        find("2:5 · Page 2 · Juz 1")
        click("Écouter le passage")
        until { vm.playerState.value.queue.size == 15 }
        click("Marquer cette page comme lue")
        until { vm.study.value.completedPages == setOf(2) }
    }

    @Test
    fun revisionOpenedFromProgrammeShowsItsRangePlaysAndIsGraded() {
        // A revision of 112:1–3 opens in memory mode limited to those verses. 112:4 is absent, and
        // 3 verses × 3 give 9 entries.
        vm.saveRevision(112, 1, 3)
        openTab("Programme")
        until { shown("Réciter de mémoire") }
        click("Réciter de mémoire")
        until { shown("Évaluez votre récitation") && shown("112 / 114") }
        assertTrue(shown("Récitez, puis révélez le verset."))
        find("112:3 · Page 604 · Juz 30")
        assertTrue(!shown("112:4 · Page 604 · Juz 30"))
        click("Écouter le passage")
        until { vm.playerState.value.queue.size == 9 }
        // Grading Facile sets the revision's interval to 3.
        click("Facile")
        until { vm.study.value.revisions.single().interval == 3 }
    }
}
