/*
 * Shows grading buttons for one revision and its due value; each press sends the revision id and a
 * grade index to the view model.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

internal class StudyRevisionItem(
    private val revision: Revision,
    private val vm: MainViewModel,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Text(t("Évaluez votre récitation", "قيّم تسميعك"))
        // The grade index follows list order: Difficile 0, Bien 1, Facile 2.
        Actions { listOf(t("Difficile", "صعب"), t("Bien", "جيد"), t("Facile", "سهل")).forEachIndexed { i, label -> Action(label) { vm.grade(revision.id, i) } } }
        Text(t("Prochaine révision : ${revision.due}", "المراجعة القادمة: ${revision.due}"))
    }
}
