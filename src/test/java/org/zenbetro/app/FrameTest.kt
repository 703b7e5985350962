package org.zenbetro.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FrameTest : AppTest() {
    private val tabs = listOf("Écouter", "Apprendre", "Programme", "Bibliothèque", "Réglages")

    @Test
    fun opensOnListenAndEachTabOpens() {
        app.onNodeWithText("ZenbeTro · Écouter").assertIsDisplayed()
        tabs.reversed().forEach { tab ->
            openTab(tab)
            app.onNodeWithText("ZenbeTro · $tab").assertIsDisplayed()
        }
    }

    @Test
    fun languageButtonSwitchesEveryLabel() {
        app.onNodeWithText("العربية").performClick()
        until { shown("ZenbeTro · استماع") }
        listOf("تعلّم", "البرنامج", "المكتبة", "الإعدادات").forEach { app.onNodeWithText(it).assertIsDisplayed() }
        app.onNodeWithText("1. الفاتحة").assertIsDisplayed()
        app.onNodeWithText("FR").performClick()
        until { shown("ZenbeTro · Écouter") }
    }

    @Test
    fun playerBarAndFullPlayerReachThePlayer() {
        app.onAllNodesWithText("Écouter")[0].performClick()
        until { vm.playerState.value.currentTrack?.surahNumber == 1 }
        app.onNodeWithText("Al-Fatihah").assertIsDisplayed()
        app.onNodeWithContentDescription("Suivant").performClick()
        until { vm.playerState.value.currentIndex == 1 }
        app.onNodeWithText("Al-Baqarah").performClick()
        app.onNodeWithText("1.5×").performClick()
        app.onNodeWithText("Répéter le titre").performClick()
        app.onNodeWithText("15 min").performClick()
        until { vm.playerState.value.run { speed == 1.5f && repeatOne && sleepMinutes == 15 } }
        app.onNodeWithText("Répéter la liste").performClick()
        until { vm.playerState.value.run { repeatQueue && !repeatOne } }
        app.onNodeWithText("Précédent").performClick()
        until { vm.playerState.value.currentIndex == 0 }
        Espresso.pressBack()
        app.waitForIdle()
        assertTrue(app.onAllNodesWithText("Vitesse").fetchSemanticsNodes().isEmpty())
        assertEquals(114, vm.playerState.value.queue.size)
    }
}
