/*
 * Shows a page label with actions to read the page through the caller's callback or record it as
 * completed.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun ColumnScope.ProgramPageColumn(page: Int, read: (Int) -> Unit, vm: MainViewModel) {
    Text(t("Page $page", "صفحة $page"))
    Actions {
        Action(t("Lire", "قراءة")) { read(page) }
        // Adds this page to completedPages on a copy of the current study value.
        Action(t("Déjà lue", "تمت قراءتها")) { vm.updateStudy { it.copy(completedPages = it.completedPages + page) } }
    }
}
