/*
 * Narrows fetched reciters to a fixed, ordered shortlist of reciter and moshaf pairs whose moshafs
 * cover every surah and are served over HTTPS from mp3quran.net.
 */
package org.zenbetro.app.data

import java.net.URI

object CuratedCatalog {
    /**
     * Reciter and moshaf ids are matched separately and may differ, as in 51 and 53.
     */
    data class Choice(val reciterId: Int, val moshafId: Int, val name: String)

    private val choices = listOf(
        Choice(118, 118, "Mahmoud Khalil Al-Husary"),
        Choice(112, 112, "Muhammad Siddiq Al-Minshawi"),
        Choice(123, 123, "Mishary Rashid Alafasy"),
        Choice(54, 54, "Abdul Rahman Al-Sudais"),
        Choice(31, 31, "Saud Al-Shuraim"),
        Choice(51, 53, "Abdul Basit Abdus-Samad"),
        Choice(30, 30, "Saad Al-Ghamdi"),
        Choice(102, 102, "Maher Al-Muaiqly"),
    )

    fun getChoices(): List<Choice> = choices

    // A moshaf qualifies only with all 114 surahs and a plain HTTPS server on mp3quran.net.
    fun isComplete(moshaf: Moshaf): Boolean {
        val uri = runCatching { URI(moshaf.server) }.getOrNull() ?: return false
        return moshaf.surahTotal == 114 &&
            moshaf.surahList.size == 114 &&
            moshaf.surahList.toSet() == (1..114).toSet() &&
            uri.scheme == "https" &&
            uri.userInfo == null &&
            uri.query == null &&
            uri.fragment == null &&
            uri.port == -1 &&
            (uri.host == "mp3quran.net" || uri.host?.endsWith(".mp3quran.net") == true)
    }

    /**
     * Output keeps shortlist order, uses the curated name, and holds only the chosen moshaf;
     * unmatched or incomplete choices are dropped.
     */
    fun select(reciters: List<ReciterDto>): List<Reciter> = choices.mapNotNull { choice ->
        reciters.firstOrNull { it.id == choice.reciterId }
            ?.moshaf
            ?.firstOrNull { it.id == choice.moshafId }
            ?.toDomain()
            ?.takeIf(::isComplete)
            ?.let { Reciter(choice.reciterId, choice.name, listOf(it)) }
    }
}
