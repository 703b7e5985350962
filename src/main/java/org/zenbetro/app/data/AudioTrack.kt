/*
 * One surah recording by a reciter and moshaf, with its audio URL.
 */
package org.zenbetro.app.data

data class AudioTrack(
    val surahNumber: Int,
    val surahName: String,
    val reciterId: Int,
    val reciterName: String,
    val moshafId: Int,
    val moshafName: String,
    val audioUrl: String,
)
