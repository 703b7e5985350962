/*
 * Adapts a per-verse content-type function into an index-based lookup over the given verse list.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.StudyVerse

internal class StudyContentType(
    private val contentType: (StudyVerse) -> Any?,
    private val items: List<StudyVerse>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
