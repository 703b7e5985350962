/*
 * Tests account sync against the server at the model level, without UI. connect pairs as a user
 * would, and syncAndWait sends or fetches and waits for the result message. http makes raw
 * requests in place of the browser or a second device. The second test checks that a newer server
 * version refuses the local upload and leaves local data intact.
 */
package org.zenbetro.app

import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SyncTest : ModelTest() {

    /**
     * Returns only the status code. A given token goes in a Bearer Authorization header.
     */
    private fun http(method: String, url: String, body: String, token: String? = null): Int =
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = method
            doOutput = true
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            outputStream.use { it.write(body.toByteArray()) }
            responseCode
        }

    /** Connects as the user does: the code is shown, then confirmed at the URL in the browser. */
    private fun connect(email: String) {
        var url = ""
        vm.connect { url = it }
        Host.settle { vm.pairCode.value.isNotEmpty() && url.isNotEmpty() }
        // The code in the browser URL must match the one shown to the user.
        assertEquals(url.substringAfter("code="), vm.pairCode.value)
        assertEquals(200, http("POST", url.substringBefore("?"), "code=${vm.pairCode.value}&email=$email"))
        // Advances the main looper clock by 5 s, so work posted there with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Host.settle { vm.accountEmail.value.isNotEmpty() }
        assertEquals(email, vm.accountEmail.value)
    }

    private fun syncAndWait(download: Boolean) {
        // Cleared first so settle waits for this sync's message, not an older one.
        vm.syncMessage.value = ""
        vm.sync(download)
        Host.settle { vm.syncMessage.value.isNotEmpty() }
    }

    @Test
    fun connectSendFetchAndDisconnect() {
        connect("amina@example.org")
        syncAndWait(download = true)
        assertEquals("Aucune sauvegarde serveur / لا توجد نسخة على الخادم", vm.syncMessage.value)
        vm.createPlaylist("Matin")
        Host.settle { vm.uiState.value.playlists.isNotEmpty() }
        syncAndWait(download = false)
        assertEquals("Synchronisé / تمت المزامنة", vm.syncMessage.value)
        vm.deletePlaylist(vm.uiState.value.playlists[0].id)
        Host.settle { vm.uiState.value.playlists.isEmpty() }
        syncAndWait(download = true)
        Host.settle { vm.uiState.value.playlists.isNotEmpty() }
        assertEquals("Matin", vm.uiState.value.playlists.single().name)
        // The single successful upload leaves the stored version at 1.
        assertEquals(1, app.getSharedPreferences("mobile_sync", 0).getInt("version", -1))
        vm.disconnect()
        Host.settle { vm.accountEmail.value.isEmpty() && vm.syncMessage.value.startsWith("Déconnecté") }
        assertEquals("", vm.accountEmail.value)
        assertEquals("Matin", vm.uiState.value.playlists.single().name)
    }

    @Test
    fun anotherVersionOnTheServerIsNotOverwritten() {
        connect("bilal@example.org")
        syncAndWait(download = false)
        val token = app.getSharedPreferences("mobile_sync", 0).getString("token", "")
        // Another device sends its own backup, version 2.
        assertEquals(200, http("PUT", "http://127.0.0.1:${server.address.port}/backup", """{"data":{"format":1,"playlists":"[]"}}""", token))
        vm.createPlaylist("Local")
        Host.settle { vm.uiState.value.playlists.isNotEmpty() }
        syncAndWait(download = false)
        assertEquals("Une autre version existe. Récupérez-la après avoir exporté vos données locales. / توجد نسخة أخرى. صدّر بياناتك ثم استرجعها", vm.syncMessage.value)
        assertEquals("Local", vm.uiState.value.playlists.single().name)
    }
}
