/*
 * Appends a revision for a surah and verse range to the settings, unless one with the same range
 * is already stored, so repeated saves add nothing.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.Revision
import org.zenbetro.app.data.StudySettings

internal class SaveRevisionUpdate(private val surah: Int, private val from: Int, private val to: Int) : (StudySettings) -> StudySettings {
    override fun invoke(settings: StudySettings): StudySettings {
        // A revision matches on surah, from and to only; when one matches, the existing list is
        // kept as it is.
        val exists = settings.revisions.any { it.surah == surah && it.from == from && it.to == to }
        return settings.copy(revisions = if (exists) settings.revisions else settings.revisions + Revision(surah = surah, from = from, to = to))
    }
}
