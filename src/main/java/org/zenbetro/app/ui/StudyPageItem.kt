/*
 * Renders one lazy-list item with an action that adds this page to the study's completed pages
 * through the view model's updateStudy copy.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.state.MainViewModel

internal class StudyPageItem(
    private val vm: MainViewModel,
    private val page: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Action(t("Marquer cette page comme lue", "تسجيل قراءة الصفحة")) { vm.updateStudy { it.copy(completedPages = it.completedPages + page) } }
    }
}
