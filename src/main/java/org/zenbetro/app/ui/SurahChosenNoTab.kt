/*
 * Makes the same updates as SurahChosen but leaves tab alone, so the screen in view stays; memory
 * is not touched.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SurahChosenNoTab(
    private val studySurah: MutableIntState,
    private val studyPage: MutableIntState,
    private val revisionId: MutableState<String>
) :
    (Int) -> Unit {
    override fun invoke(surah: Int) {
        setStudySurah(studySurah, surah)
        setStudyPage(studyPage, 0)
        setRevisionId(revisionId, "")
    }
}
