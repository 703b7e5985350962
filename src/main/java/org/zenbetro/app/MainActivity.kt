/*
 * Hosts the Compose UI and gives it one activity-scoped MainViewModel, which also saves the
 * playback position whenever the activity pauses.
 */
package org.zenbetro.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import org.zenbetro.app.state.MainViewModel
import org.zenbetro.app.ui.ZenbeTroApp

class MainActivity : ComponentActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate runs.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent { ZenbeTroApp(viewModel) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.savePlaybackPosition()
    }
}
