/*
 * Tests the settings tab: theme and language, font size and daily pages, reminder alarms, file
 * backup, and account sync. Each test starts on the settings tab. pick completes the document
 * picker flow by answering the activity the app last started for a result. The sync test confirms
 * pairing itself over HTTP at the URL the app opened in the browser.
 */
package org.zenbetro.app

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {

    @Before
    fun openSettings() = openTab("Réglages")

    /** Answers the system document picker with [file], as the user would pick it. */
    private fun pick(file: File) {
        // Takes the request started by the Exporter or Importer click, so pick must follow that
        // click.
        val started = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        app.waitForIdle()
    }

    @Test
    fun themeAndLanguageChangeTheScreen() {
        click("Sombre")
        until { shown("✓ Sombre") && vm.uiState.value.themeMode == "dark" }
        click("Langue : français → العربية")
        // Switching to Arabic translates the title and the theme label, and the dark choice stays
        // marked.
        until { shown("ZenbeTro · الإعدادات") && shown("✓ داكن") }
    }

    @Test
    fun fontSizeAndDailyPagesChangeStudyAndProgramme() {
        click("A+")
        click("+")
        // One A+ gives font size 28 and one + gives 3 daily pages, starting from a fresh
        // DataStore.
        until { vm.study.value.run { fontSize == 28f && dailyPages == 3 } }
        openTab("Apprendre")
        val results = mutableListOf<TextLayoutResult>()
        // The node's GetTextLayoutResult action fills results with its layout, whose style gives
        // the font size actually applied.
        find(vm.library.verses[0].arabic).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        assertEquals(28.sp, results.single().layoutInput.style.fontSize)
        openTab("Programme")
        // With three daily pages, the first day shows Page 3 but not Page 4.
        assertTrue(shown("Page 3") && !shown("Page 4"))
    }

    @Test
    fun reminderHourSetsTheAlarmAndOffCancelsIt() {
        val alarms = shadowOf(app.activity.application.getSystemService(AlarmManager::class.java))
        click("7 h")
        until { vm.study.value.reminderHour == 7 && shown("Rappel quotidien : 7 h") }
        // Choosing an hour schedules exactly one alarm. Turning the reminder off stores -1 and
        // leaves no alarm scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
        click("Désactiver")
        until { vm.study.value.reminderHour == -1 }
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun exportThenImportRestoresThePlaylists() {
        val backup = File.createTempFile("zenbetro", ".json")
        vm.createPlaylist("Matin")
        until { vm.uiState.value.playlists.isNotEmpty() }
        click("Exporter")
        pick(backup)
        until { backup.length() > 0 }
        vm.deletePlaylist(vm.uiState.value.playlists[0].id)
        until { vm.uiState.value.playlists.isEmpty() }
        click("Importer")
        pick(backup)
        app.onNodeWithText("Remplacer les données locales ?").assertExists()
        app.onNode(hasText("Importer") and hasAnyAncestor(isDialog())).performClick()
        until { vm.uiState.value.playlists.map { it.name } == listOf("Matin") }
        // A lone brace is not valid JSON, so the confirmed import must report an invalid backup.
        backup.writeText("{")
        click("Importer")
        pick(backup)
        app.onNode(hasText("Importer") and hasAnyAncestor(isDialog())).performClick()
        until { shown("Sauvegarde invalide / نسخة غير صالحة") }
    }

    @Test
    fun connectSendFetchAndDisconnect() {
        click("Connecter un compte")
        until { vm.pairCode.value.isNotEmpty() && shown("Code : ${vm.pairCode.value}") }
        // The browser intent's URL, without its query, is the confirmation endpoint. Posting the
        // code with an address there confirms the pairing as a browser would.
        val confirm = URL(shadowOf(app.activity).nextStartedActivity.data.toString().substringBefore("?")).openConnection() as HttpURLConnection
        confirm.requestMethod = "POST"
        confirm.doOutput = true
        confirm.outputStream.use { it.write("code=${vm.pairCode.value}&email=sara@example.org".toByteArray()) }
        assertEquals(200, confirm.responseCode)
        until { shown("Compte : sara@example.org") }
        click("Envoyer")
        until { shown("Synchronisé / تمت المزامنة") }
        // Cleared so that the next sync message must come from the fetch.
        vm.syncMessage.value = ""
        click("Récupérer")
        app.onNodeWithText("Remplacer les données locales ?").assertExists()
        app.onNode(hasText("Récupérer") and hasAnyAncestor(isDialog())).performClick()
        until { shown("Synchronisé / تمت المزامنة") }
        click("Déconnecter")
        until { shown("Connecter un compte") && shown("Déconnecté. Données locales conservées. / تم قطع الاتصال مع حفظ البيانات المحلية") }
    }
}
