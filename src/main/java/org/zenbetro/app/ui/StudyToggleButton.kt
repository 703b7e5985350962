package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda

import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.state.MainViewModel

/**
 * A text button that flips the study language through the view model, with its label taken from
 * the current settings.
 */
internal class StudyToggleButton(
    private val viewModel: MainViewModel,
    private val studyState: State<StudySettings>,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Redraws unless the composer is skipping and the flags under 0x51 equal exactly 0x10.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each recomposition builds a new StudyLanguageClick and a label lambda under the key
            // LanguageButtonLabel traces with. The click holds only the view model, so every
            // instance acts the same.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1380791886,
                    changed,
                    -1,
                    "org.zenbetro.app.ui.ZenbeTroApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ZenbeTroApp.kt:60)",
                )
            }
            // The default mask leaves every optional parameter at its default value.
            TextButton(
                onClick = StudyLanguageClick(viewModel),
                modifier = null,
                enabled = false,
                shape = null,
                colors = null,
                elevation = null,
                border = null,
                contentPadding = null,
                interactionSource = null,
                content = composableLambda(
                    composer,
                    -645738001,
                    true,
                    LanguageButtonLabel(studyState),
                ),
                composer,
                0x30000000,
                510,
            )
            // Closes the trace only when one is running, which pairs it with the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
