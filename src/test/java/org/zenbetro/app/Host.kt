/*
 * Prepares the Robolectric process for app tests. clearData wipes state that outlives a test,
 * startStandIn serves the bundled catalog over HTTP on a free port, and bindPlaybackService sends
 * the app's bind of PlaybackService to a freshly created instance. settle pumps the main looper
 * while background threads finish. ModelTest calls these in a fixed order before every test: clear
 * data, bind the service, build MainViewModel, then settle until the catalog has loaded.
 */
package org.zenbetro.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaLibraryService
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.nio.file.Path
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDownloadManager
import org.zenbetro.app.player.PlaybackService
import org.zenbetro.app.state.MainViewModel
import org.zenbetro.stubs.ServerStandIn

/** The host's part under Robolectric: the stand-in servers, the bound service, the main looper. */
object Host {
    /**
     * The app's DataStore is a process-wide singleton whose writes finish on the main thread of
     * the test that started them; each test gets a fresh one in its own files folder. The shadow
     * DownloadManager keeps its downloads in static fields, and the view model factory keeps the
     * first test's Application.
     */
    fun clearData() {
        ShadowDownloadManager.reset()
        // Nulling the static field makes the next AndroidViewModelFactory.getInstance build a new
        // factory around the current Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Reads the static dataStore$delegate field of PlaylistKt, then clears that delegate's
        // INSTANCE so the next use of the store opens a new one. Either lookup throws
        // NoSuchFieldException if the field is renamed.
        val delegate = Class.forName("org.zenbetro.app.data.PlaylistKt").getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }

    /** Starts the stand-in on a free port and points both server settings at it. */
    fun startStandIn(): HttpServer = ServerStandIn.start(0, Path.of("src/main/assets/catalog")).also {
        // Port 0 lets the OS choose a port, and the URL uses the port actually bound. Both
        // properties get the same base, so one server answers both catalog and sync requests.
        val url = "http://127.0.0.1:${it.address.port}/"
        System.setProperty("zenbetro.catalog.url", url)
        System.setProperty("zenbetro.sync.url", url)
    }

    /**
     * This field lives as long as the object, so it still holds the previous test's controller
     * when the next test binds.
     */
    private var running: ServiceController<PlaybackService>? = null

    /**
     * Lets the app's MediaController bind PlaybackService, as Android would. The service of an
     * earlier test is destroyed first, as media sessions must be unique in the process; its
     * player's receivers went with that test's application, so unregistering them may throw.
     */
    fun bindPlaybackService(): PlaybackService {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = ComponentName(app, PlaybackService::class.java)
        runCatching { running?.destroy() }
        running = Robolectric.buildService(PlaybackService::class.java).create()
        val service = running!!.get()
        val binder = service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE).setComponent(component))
        // From here on, binding to this component delivers this binder instead of starting a
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        return service
    }

    /** Runs the main looper, letting background work land, until [done] or about 10 s. */
    fun settle(done: () -> Boolean = { false }) {
        // 200 rounds with a 50 ms sleep give the roughly 10 s bound. The default condition never
        // holds, so a bare settle() always waits the full time and then returns without failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}

/** A test of MainViewModel as the app creates it, with the stand-in and the bound service. */
@RunWith(RobolectricTestRunner::class)
abstract class ModelTest {
    val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a field initializer, so each test instance starts its own server on its own port and
     * re-points the URL properties.
     */
    val server = Host.startStandIn()
    lateinit var vm: MainViewModel

    @Before
    fun start() {
        // Data is cleared before the view model is built, so the model reads a fresh DataStore.
        Host.clearData()
        Host.bindPlaybackService()
        vm = MainViewModel(app)
        // Waits until all 114 surahs are present and loading is off. If that never happens, it
        // gives up silently after about 10 s.
        Host.settle { vm.uiState.value.surahs.size == 114 && !vm.uiState.value.loading }
    }

    @After
    fun stop() = server.stop(0)
}
