package org.zenbetro.app

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.zenbetro.app.state.MainViewModel

/**
 * A UI test through MainActivity, as the user meets the app, with the stand-in and the service.
 * A tall screen, set by its height alone: a set width freezes Robolectric's dialogs with a text
 * field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
abstract class AppTest {
    val server = Host.startStandIn()

    init {
        Host.clearData()
        Host.bindPlaybackService()
    }

    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    val vm: MainViewModel get() = ViewModelProvider(app.activity)[MainViewModel::class.java]

    @Before
    fun loaded() = app.waitUntil(10_000) { vm.uiState.value.surahs.size == 114 && !vm.uiState.value.loading }

    @After
    fun stop() = server.stop(0)

    fun openTab(label: String) {
        app.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab) and hasText(label)).performClick()
        app.waitForIdle()
    }

    /** Scrolls the tab's list to the first node with [text] and returns it. */
    fun find(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        app.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring))
        return app.onAllNodesWithText(text, substring)[0]
    }

    /** True while some node shows [text]. */
    fun shown(text: String) = app.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun button(text: String) = app.onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

    fun click(text: String, substring: Boolean = false) {
        find(text, substring).performClick()
        app.waitForIdle()
    }

    /** Waits for [condition], letting the app's clock run as it would on a device. */
    fun until(condition: () -> Boolean) = app.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }
}
