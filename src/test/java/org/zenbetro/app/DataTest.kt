package org.zenbetro.app

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.service.media.MediaBrowserService
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.util.concurrent.Future
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.OfflineDownloads
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.QuranRepository
import org.zenbetro.app.data.ReadingReminder
import org.zenbetro.app.data.RecitersResponse
import org.zenbetro.app.data.Revision
import org.zenbetro.app.data.StudyLibrary
import org.zenbetro.app.data.StudyRules
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.data.SurahDto
import org.zenbetro.app.data.SuwarResponse
import org.zenbetro.app.data.UserPreferencesStore
import org.zenbetro.app.data.ZenbeTroApi
import org.zenbetro.app.data.ZenbeTroApiFactory
import org.zenbetro.app.player.PlaybackService

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun clean() = Host.clearData()

    @Test
    fun catalogComesFromTheApiElseFromTheBundledFiles() = runBlocking {
        val server = Host.startStandIn()
        try {
            val live = QuranRepository(ZenbeTroApiFactory.create(), app)
            assertEquals(8, live.getReciters().size)
            val surahs = live.getSurahs()
            assertEquals(listOf("Al-Fatihah", "الفاتحة", "Makki"), surahs[0].run { listOf(transliteration, arabicName, revelationType) })
            assertEquals("Madani", surahs[1].revelationType)
            assertFalse(live.usingBundledCatalog)
        } finally {
            server.stop(0)
        }
        val incomplete = object : ZenbeTroApi {
            override suspend fun getReciters(language: String) = RecitersResponse(emptyList())
            override suspend fun getSuwar(language: String) = SuwarResponse(listOf(SurahDto(1, "Only one", 1)))
        }
        val bundled = QuranRepository(incomplete, app)
        assertEquals(8, bundled.getReciters().size)
        assertEquals("Al-Baqarah", bundled.getSurahs()[1].transliteration)
        assertTrue(bundled.usingBundledCatalog)
        // An unreachable API (the stand-in is stopped) falls back too.
        val down = QuranRepository(ZenbeTroApiFactory.create(), app)
        assertEquals(114, down.getSurahs().size)
        assertTrue(down.usingBundledCatalog)
    }

    @Test
    fun gradingSetsTheIntervalAndDueDate() {
        val today = LocalDate.of(2026, 1, 10)
        val revision = Revision(surah = 1, from = 1, to = 7, interval = 10)
        assertEquals(1 to "2026-01-11", StudyRules.reviewed(revision, 0, today).run { interval to due })
        assertEquals(18 to "2026-01-28", StudyRules.reviewed(revision, 1, today).run { interval to due })
        assertEquals(25 to "2026-02-04", StudyRules.reviewed(revision, 2, today).run { interval to due })
        assertEquals(2, StudyRules.reviewed(revision.copy(interval = 1), 1, today).interval)
        assertEquals(365, StudyRules.reviewed(revision.copy(interval = 300), 2, today).interval)
    }

    @Test
    fun pendingPagesFollowThePlan() {
        val plan = StudySettings(startDate = "2026-01-10", dailyPages = 2)
        assertEquals(listOf(1, 2), StudyRules.pendingPages(plan, LocalDate.of(2026, 1, 10)))
        assertEquals(listOf(2, 4, 5, 6), StudyRules.pendingPages(plan.copy(completedPages = setOf(1, 3)), LocalDate.of(2026, 1, 12)))
        assertEquals(emptyList<Int>(), StudyRules.pendingPages(plan, LocalDate.of(2026, 1, 9)))
        assertEquals(604, StudyRules.pendingPages(plan.copy(dailyPages = 30), LocalDate.of(2027, 1, 1)).size)
    }

    @Test
    fun backupRestoresAndRefusesInvalidData() = runBlocking {
        val prefs = UserPreferencesStore(app)
        prefs.savePlaylists(listOf(Playlist("p", "Matin", emptyList())))
        prefs.updateStudy { it.copy(dailyPages = 5, revisions = listOf(Revision(surah = 2, from = 1, to = 5))) }
        prefs.toggleSurah(18)
        val backup = prefs.snapshot()
        prefs.savePlaylists(emptyList())
        prefs.updateStudy { StudySettings() }
        prefs.restore(backup)
        assertEquals("Matin", prefs.playlists.first().single().name)
        assertEquals(5, prefs.study.first().dailyPages)
        assertEquals(setOf(18), prefs.favoriteSurahs.first())
        val refusals = listOf(
            backup.deepCopy().apply { addProperty("format", 2) },
            backup.deepCopy().apply { addProperty("study", """{"dailyPages":31,"fontSize":26,"language":"fr","startDate":"2026-01-01"}""") },
            backup.deepCopy().apply { addProperty("study", """{"dailyPages":2,"fontSize":26,"language":"fr","startDate":"2026-01-01","revisions":[{"id":"r","surah":115,"from":1,"to":2,"due":"2026-01-01","interval":1}]}""") },
        )
        prefs.savePlaylists(emptyList())
        refusals.forEach { assertTrue(runCatching { prefs.restore(it) }.isFailure) }
        assertEquals(emptyList<Playlist>(), prefs.playlists.first())
    }

    @Test
    fun downloadIsEnqueuedListedThenRemoved() {
        val offline = OfflineDownloads(app)
        val track = StudyLibrary(app).tracks.first { it.reciterId == 123 && it.surahNumber == 36 }
        offline.enqueue(track, wifiOnly = true)
        val request = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(downloadId())
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).allowedNetworkTypes)
        assertEquals(track.audioUrl, shadowOf(request).uri.toString())
        shadowOf(request).status = DownloadManager.STATUS_RUNNING
        shadowOf(request).bytesSoFar = 250
        shadowOf(request).totalSize = 1000
        assertEquals(listOf(Triple(track, DownloadManager.STATUS_RUNNING, 250L)), offline.entries().map { Triple(it.track, it.status, it.bytes) })
        assertNull(offline.localUri(track))
        offline.remove(track)
        assertEquals(emptyList<Any>(), offline.entries())
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    private fun downloadId() = app.getSharedPreferences("offline_downloads", 0).all.keys.single().toLong()

    @Test
    fun playbackServiceBrowsesAndSearches() {
        val service = Host.bindPlaybackService()
        runBlocking {
            val prefs = UserPreferencesStore(app)
            prefs.toggleSurah(1)
            prefs.savePlaylists(listOf(Playlist("p", "Soir", listOf(StudyLibrary(app).tracks.first { it.reciterId == 30 && it.surahNumber == 67 }))))
        }
        val browser = MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, PlaybackService::class.java))).buildAsync().await()
        fun children(id: String) = browser.getChildren(id, 0, 200, null).await().value!!.map { it.mediaId }
        assertEquals("root", browser.getLibraryRoot(null).await().value!!.mediaId)
        assertEquals(listOf("reciters", "favorites", "playlists", "downloads"), children("root"))
        assertEquals(8, children("reciters").size)
        assertEquals((1..114).map { "surah:118:$it" }, children("reciter:118"))
        assertEquals(8, children("favorites").size)
        assertEquals(listOf("playlist:p"), children("playlists"))
        assertEquals(listOf("surah:30:67"), children("playlist:p"))
        assertEquals(emptyList<String>(), children("downloads"))
        browser.search("Al-Mulk", null).await()
        assertEquals(8, browser.getSearchResult("Al-Mulk", 0, 50, null).await().value!!.size)
        assertEquals("Al-Kahf", browser.getItem("surah:123:18").await().value!!.mediaMetadata.title)
        assertEquals(LibraryResult.RESULT_ERROR_BAD_VALUE, browser.getItem("surah:999:1").await().resultCode)
        assertEquals(SessionResult.RESULT_SUCCESS, browser.sendCustomCommand(SessionCommand("settings", Bundle.EMPTY), Bundle().apply { putInt("sleep", 0) }).await().resultCode)
        val other = MediaSession.ControllerInfo.createTestOnlyControllerInfo("com.example.other", 0, 0, 0, 0, false, Bundle.EMPTY)
        val session = service.onGetSession(MediaSession.ControllerInfo.createTestOnlyControllerInfo(app.packageName, 0, 0, 0, 0, false, Bundle.EMPTY))!!
        assertNull(service.onGetSession(other))
        val refused = service.Callback().onCustomCommand(session, other, SessionCommand("settings", Bundle.EMPTY), Bundle().apply { putInt("gap", 5) })
        assertEquals(SessionResult.RESULT_ERROR_PERMISSION_DENIED, refused.get().resultCode)
        val added = service.Callback().onAddMediaItems(session, other, mutableListOf(androidx.media3.common.MediaItem.Builder().setMediaId("nothing").setRequestMetadata(androidx.media3.common.MediaItem.RequestMetadata.Builder().setSearchQuery("Al-Kahf").build()).build()))
        assertEquals("surah:118:18", added.get().single().mediaId)
        browser.release()
    }

    @Test
    fun platformBrowserConnectsAndReadsTheRoot() {
        val component = ComponentName(app, PlaybackService::class.java)
        val intent = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, Host.bindPlaybackService().onBind(intent))
        var folders: List<String>? = null
        lateinit var browser: android.media.browse.MediaBrowser
        browser = android.media.browse.MediaBrowser(app, component, object : android.media.browse.MediaBrowser.ConnectionCallback() {
            override fun onConnected() = browser.subscribe(browser.root, object : android.media.browse.MediaBrowser.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: List<android.media.browse.MediaBrowser.MediaItem>) { folders = children.map { it.mediaId!! } }
            })
        }, null)
        browser.connect()
        Host.settle { folders != null }
        assertEquals(listOf("reciters", "favorites", "playlists", "downloads"), folders)
        browser.disconnect()
    }

    @Test
    fun reminderSetsTheAlarmAndPostsTheNotification() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        ReadingReminder.schedule(app, 7)
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.scheduledAlarms.single().interval)
        ReadingReminder.schedule(app, -1)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        ReadingReminder().onReceive(app, Intent())
        assertTrue(notifications.allNotifications.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ReadingReminder().onReceive(app, Intent())
        assertEquals(R.drawable.quran_icon, notifications.getNotification(21).smallIcon.resId)
    }
}

fun <T> Future<T>.await(): T {
    Host.settle { isDone }
    return get()
}
