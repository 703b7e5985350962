/*
 * Turns a list index into the key the given function derives for that verse.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.StudyVerse

internal class StudyItemKey(
    private val key: (StudyVerse) -> Any?,
    private val items: List<StudyVerse>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
