/*
 * Checks the Programme tab: the daily pages, then revision lists seeded through updateStudy by
 * withRevisions, with their due counts, order, playback, grading and deletion. Due dates are ISO
 * date strings relative to today, which is read once when the test instance is built.
 */
package org.zenbetro.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.zenbetro.app.data.Revision

class ProgramTest : AppTest() {
    private val today = LocalDate.now()

    private fun withRevisions(vararg revisions: Revision) {
        vm.updateStudy { it.copy(revisions = revisions.toList()) }
        // Waits for the revisions to be stored before opening the tab, so the tab renders them.
        until { vm.study.value.revisions.size == revisions.size }
        openTab("Programme")
    }

    @Test
    fun firstDayShowsTwoPagesUntilBothAreRead() {
        openTab("Programme")
        assertTrue(shown("Page 1") && shown("Page 2") && !shown("Page 3"))
        assertTrue(shown("Les prochaines pages apparaîtront après celles-ci."))
        app.onAllNodesWithText("Déjà lue")[0].performClick()
        until { !shown("Page 1") }
        app.onNodeWithText("Déjà lue").performClick()
        until { shown("Objectif atteint pour aujourd’hui.") }
        assertEquals(setOf(1, 2), vm.study.value.completedPages)
    }

    @Test
    fun revisionsAreCountedAndOrderedByDueDate() {
        withRevisions(
            Revision(surah = 3, from = 1, to = 4, due = today.plusDays(2).toString()),
            Revision(surah = 2, from = 1, to = 5, due = today.toString()),
            Revision(surah = 1, from = 1, to = 7, due = today.minusDays(1).toString()),
        )
        // Only revisions due today or earlier are counted. The one due in two days makes the count
        // 2 but is still listed.
        find("Révisions (2)")
        find("3:1–4", substring = true)
        val tops = listOf("1:1–7", "2:1–5", "3:1–4").map { app.onNodeWithText(it, substring = true).fetchSemanticsNode().boundsInRoot.top }
        // Tops taken in due order must already be sorted, so yesterday's passage sits above
        // today's, which sits above the later one.
        assertEquals(tops.sorted(), tops)
    }

    @Test
    fun listenPlaysTheRevisionVerses() {
        withRevisions(Revision(surah = 1, from = 2, to = 3))
        click("Écouter")
        // Verses 2 to 3 give 6 queue entries, three per verse.
        until { vm.playerState.value.queue.size == 6 }
        assertEquals("Al-Fatihah · 2", vm.playerState.value.currentTrack?.surahName)
    }

    @Test
    fun gradingMovesTheDueDate() {
        withRevisions(Revision(surah = 1, from = 1, to = 7))
        click("Bien")
        // Grading Bien moves the due date two days ahead, which drops it from the due count.
        val due = today.plusDays(2).toString()
        until { shown("1:1–7 · $due") && shown("Révisions (0)") }
    }

    @Test
    fun deleteRemovesTheRevision() {
        withRevisions(Revision(surah = 1, from = 1, to = 7))
        click("Supprimer")
        until { vm.study.value.revisions.isEmpty() && shown("Ajoutez un passage depuis Apprendre pour programmer ses révisions.") }
    }
}
