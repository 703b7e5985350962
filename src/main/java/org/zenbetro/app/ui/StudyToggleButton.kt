package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.state.MainViewModel

/**
 * A text button that flips the study language through the view model, with its label taken from
 * the current settings.
 */
internal class StudyToggleButton(
    private val viewModel: MainViewModel,
    private val studyState: State<StudySettings>,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Each recomposition builds a new StudyLanguageClick. The click holds only the view
        // model, so every instance acts the same.
        TextButton(onClick = StudyLanguageClick(viewModel)) {
            LanguageButtonLabel(studyState)(this)
        }
    }
}
