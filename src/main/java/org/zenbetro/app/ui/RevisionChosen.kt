/*
 * Opens a chosen revision on tab 1 (Study): it takes the surah and id from the revision, resets
 * the page to 0 and turns memory on.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import org.zenbetro.app.data.Revision

internal class RevisionChosen(
    private val studySurah: MutableIntState,
    private val studyPage: MutableIntState,
    private val memory: MutableState<Boolean>,
    private val revisionId: MutableState<String>,
    private val tab: MutableIntState
) : (Revision) -> Unit {
    override fun invoke(revision: Revision) {
        setStudySurah(studySurah, revision.surah)
        setStudyPage(studyPage, 0)
        // Memory is set to true here, whereas PageChosen passes false.
        setMemory(memory, true)
        setRevisionId(revisionId, revision.id)
        setTab(tab, 1)
    }
}
