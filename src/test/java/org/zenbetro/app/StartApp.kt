/*
 * Runs the app end to end on a 411×891 dp screen. Field initializers start the server and bind the
 * service before the compose rule launches MainActivity. The view model the activity owns is read
 * back through ViewModelProvider, and the test waits up to 15 s for the catalog.
 */
package org.zenbetro.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.zenbetro.app.state.MainViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the stand-in servers, the bound PlaybackService, then MainActivity. Prints
 * the texts on screen and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    private val server = Host.startStandIn()
    private val service = Host.bindPlaybackService()

    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        app.waitUntil(15_000) { vm.uiState.value.run { !loading && surahs.isNotEmpty() } }
        app.waitForIdle()
        val state = vm.uiState.value
        println("Catalog: ${state.reciters.size} reciters (${state.reciters.joinToString { it.name }}), ${state.surahs.size} surahs")
        // The unmerged tree keeps each Text node separate, so nested texts are all listed.
        val texts = app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        println("On screen:\n" + texts.joinToString("\n") { "  $it" })
        val screen = app.activity.window.decorView
        // NATIVE graphics mode makes draw produce real pixels, and the bitmap matches the decor
        // view's size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory. The target folder must already exist, or
        // opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop(0)
    }
}
