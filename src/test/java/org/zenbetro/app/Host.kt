package org.zenbetro.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.media3.session.MediaLibraryService
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.zenbetro.app.data.dataStore
import org.zenbetro.app.player.PlaybackService
import org.zenbetro.stubs.ServerStandIn

/** The host's part under Robolectric: the stand-in servers, the bound service, the main looper. */
object Host {
    /** The DataStore lives as long as the process, so each test starts by emptying it. */
    fun clearData() = runBlocking {
        ApplicationProvider.getApplicationContext<Application>().dataStore.edit { it.clear() }
        Unit
    }

    /** Starts the stand-in on a free port and points both server settings at it. */
    fun startStandIn(): HttpServer = ServerStandIn.start(0, Path.of("src/main/assets/catalog")).also {
        val url = "http://127.0.0.1:${it.address.port}/"
        System.setProperty("zenbetro.catalog.url", url)
        System.setProperty("zenbetro.sync.url", url)
    }

    /** Lets the app's MediaController bind PlaybackService, as Android would. */
    fun bindPlaybackService(): PlaybackService {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = ComponentName(app, PlaybackService::class.java)
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val binder = service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE).setComponent(component))
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        return service
    }

    /** Runs the main looper, letting background work land, until [done] or about 10 s. */
    fun settle(done: () -> Boolean = { false }) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
