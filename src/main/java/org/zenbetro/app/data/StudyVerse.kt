/*
 * A verse's Arabic and French text with its surah, page and juz position.
 */
package org.zenbetro.app.data

data class StudyVerse(
    val globalNumber: Int,
    val surah: Int,
    val number: Int,
    val arabic: String,
    val french: String,
    val page: Int,
    val juz: Int
)
