/*
 * Replaces only the reminder hour, storing the given value without any range check.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.StudySettings

internal class SetReminderUpdate(private val hour: Int) : (StudySettings) -> StudySettings {
    override fun invoke(settings: StudySettings): StudySettings = settings.copy(reminderHour = hour)
}
