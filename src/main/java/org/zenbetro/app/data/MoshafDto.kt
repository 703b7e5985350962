package org.zenbetro.app.data

import com.google.gson.annotations.SerializedName

/**
 * The API's moshaf; surah_list is a comma-separated string such as "1,2,3".
 */
data class MoshafDto(
    val id: Int,
    val name: String,
    val server: String,
    @SerializedName("surah_total") val surahTotal: Int,
    @SerializedName("surah_list") val surahList: String?
) {
    fun toDomain() = Moshaf(id, name, server, surahTotal, surahList.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() })
}

data class Moshaf(
    val id: Int,
    val name: String,
    val server: String,
    val surahTotal: Int,
    val surahList: List<Int>
)

/** The server address joined with the three-digit surah number: surah 2 gives ".../002.mp3". */
fun buildAudioUrl(server: String, surahNumber: Int): String =
    server.trimEnd('/') + "/" + surahNumber.toString().padStart(3, '0') + ".mp3"
