/*
 * Shows the study-language button's text, reading the settings state so that the label recomposes
 * when the language changes.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import org.zenbetro.app.data.StudySettings

internal class LanguageButtonLabel(
    private val studyState: State<StudySettings>,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Only "ar" shows "FR"; every other value, including "fr", shows the Arabic label.
        Text(
            text = if (studyState.value.language == "ar") "FR" else "العربية",
        )
    }
}
