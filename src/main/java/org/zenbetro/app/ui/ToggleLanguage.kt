/*
 * Returns a copy of the settings where "ar" becomes "fr" and any other language becomes "ar".
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.StudySettings

internal object ToggleLanguage : Function1<StudySettings, StudySettings> {
    override fun invoke(it: StudySettings): StudySettings =
        it.copy(language = if (it.language == "ar") "fr" else "ar")
}
