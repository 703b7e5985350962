/*
 * Heads the revision list with a count of the revisions due today or earlier.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.StudySettings

@Composable internal fun LazyItemScope.ProgramRevisionsHeader(settings: StudySettings, today: String) {
    // This is a string comparison, so it holds only if due and today use one fixed-width date
    // format with the largest unit first.
    val due = settings.revisions.count { it.due <= today }
    Heading(
        t("Révisions (${settings.revisions.count { it.due <= today }})", "المراجعات ($due)"),
    )
}
