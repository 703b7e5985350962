/*
 * Describes a surah by number, Arabic name, transliteration and revelation type.
 */
package org.zenbetro.app.data

data class Surah(
    val number: Int,
    val arabicName: String,
    val transliteration: String,
    val revelationType: String
)
