/*
 * Returns the settings with every revision matching the id removed and all other fields unchanged.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.StudySettings

internal class RemoveRevisionUpdate(private val id: String) : (StudySettings) -> StudySettings {
    override fun invoke(settings: StudySettings): StudySettings =
        settings.copy(revisions = settings.revisions.filterNot { it.id == id })
}
