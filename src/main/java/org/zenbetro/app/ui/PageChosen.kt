/*
 * Handles choosing a page: it records the page, finds the surah of the first verse on it, turns
 * memory off, clears the revision id, then switches to tab 1, which ZenbeTroAppContent renders as
 * Study.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import org.zenbetro.app.state.MainViewModel

internal class PageChosen(
    private val viewModel: MainViewModel,
    private val studyPage: MutableIntState,
    private val studySurah: MutableIntState,
    private val memory: MutableState<Boolean>,
    private val revisionId: MutableState<String>,
    private val tab: MutableIntState
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        setStudyPage(studyPage, page)
        // first throws NoSuchElementException when no verse in viewModel.library.verses has this
        // page; when several match, the earliest in list order gives the surah.
        val firstAyahOnPage = viewModel.library.verses.first { it.page == page }
        setStudySurah(studySurah, firstAyahOnPage.surah)
        setMemory(memory, false)
        setRevisionId(revisionId, "")
        setTab(tab, 1)
    }
}
