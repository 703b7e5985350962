/*
 * Fills a revision card's column with a bold heading built from the revision's surah, from, to and
 * due values. Below it come the revise actions and then the grade actions, each wrapped in Actions
 * and built from the same revision and view model.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

internal class RevisionCardContent(
    private val revision: Revision,
    private val revise: (Revision) -> Unit,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Text(
            text = "${revision.surah}:${revision.from}–${revision.to} · ${revision.due}",
            fontWeight = FontWeight.Bold,
        )
        // Revise actions come before review actions.
        Actions { ProgramRevisionActions(revision, revise, vm) }
        Actions { ProgramGradeActions(vm, revision) }
    }
}
