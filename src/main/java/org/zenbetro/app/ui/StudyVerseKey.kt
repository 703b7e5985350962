package org.zenbetro.app.ui

import org.zenbetro.app.data.StudyVerse

// Clé de chaque ligne : le numéro global du verset.
internal object StudyVerseKey : (StudyVerse) -> Any? {
    /**
     * Keys must be unique in the list, or LazyColumn throws.
     */
    override fun invoke(verse: StudyVerse): Any = verse.globalNumber
}
