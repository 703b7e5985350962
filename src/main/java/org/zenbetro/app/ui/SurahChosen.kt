/*
 * Moves to a surah on tab 1 (Study): it sets the surah, resets the page to 0 and clears the
 * revision id, leaving memory as it was.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SurahChosen(
    private val studySurah: MutableIntState,
    private val studyPage: MutableIntState,
    private val revisionId: MutableState<String>,
    private val tab: MutableIntState
) : (Int) -> Unit {
    override fun invoke(surah: Int) {
        setStudySurah(studySurah, surah)
        setStudyPage(studyPage, 0)
        setRevisionId(revisionId, "")
        setTab(tab, 1)
    }
}
