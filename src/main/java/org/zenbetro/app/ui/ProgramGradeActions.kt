/*
 * Renders one grade button per label, each reporting a grade for this revision to the view model.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun FlowRowScope.ProgramGradeActions(vm: MainViewModel, revision: Revision) {
    // List order sets the grade sent: Difficile is 0, Bien 1, Facile 2.
    listOf(
        t("Difficile", "صعب"),
        t("Bien", "جيد"),
        t("Facile", "سهل")
    ).forEachIndexed { grade, label ->
        Action(label) { vm.grade(revision.id, grade) }
    }
}
