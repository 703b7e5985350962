/*
 * Grades one revision in the study settings: the revision with the matching id is replaced by
 * StudyRules.reviewed's result. All other revisions are kept, and an unmatched id changes nothing.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.StudyRules
import org.zenbetro.app.data.StudySettings

internal class GradeUpdate(
    private val id: String,
    private val grade: Int
) : (StudySettings) -> StudySettings {
    override fun invoke(settings: StudySettings): StudySettings {
        return settings.copy(
            revisions =
                settings.revisions.map { revision ->
                    if (revision.id == id) StudyRules.reviewed(revision, grade) else revision
                }
        )
    }
}
