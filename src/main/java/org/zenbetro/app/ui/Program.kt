package org.zenbetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import org.zenbetro.app.data.Revision
import org.zenbetro.app.data.StudyRules
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.state.MainViewModel

/** The Programme tab: the pages due by the reading plan, then the revisions by due date. */
@Composable
internal fun Program(viewModel: MainViewModel, settings: StudySettings, read: (Int) -> Unit, revise: (Revision) -> Unit) {
    val pages = StudyRules.pendingPages(settings)
    val revisions = settings.revisions.sortedWith(RevisionDueComparator())
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(vertical = 12.dp)) {
        item { with(ComposableSingletonsZenbeTroAppKt5) { ReadingPlanHeading() } }
        if (pages.isEmpty()) {
            item { with(ComposableSingletonsZenbeTroAppKt6) { GoalReachedText() } }
        } else {
            items(pages, key = { "page:$it" }) { page -> CardBlock { ProgramPageColumn(page, read, viewModel) } }
            item { with(ComposableSingletonsZenbeTroAppKt7) { NextPagesText() } }
        }
        item { ProgramRevisionsHeader(settings, LocalDate.now().toString()) }
        if (revisions.isEmpty()) {
            item { with(ComposableSingletonsZenbeTroAppKt8) { EmptyPlanText() } }
        } else {
            items(
                revisions.size,
                key = ReviewItemKeyAt({ ProgramRevisionId(it as Revision) }, revisions),
                contentType = ReviewItemContentTypeAt({ Revision::class }, revisions),
            ) { ReviewItemContent(revisions, revise, viewModel)(this, it) }
        }
    }
}
