/*
 * Loads the verse, reciter and surah-name JSON assets once in the constructor and derives lookup
 * maps from them. tracks pairs every curated reciter with every surah, and verseTrack builds
 * per-verse tracks on demand. resolve and mediaId convert between tracks and string ids, so their
 * formats must stay in step.
 */
package org.zenbetro.app.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StudyLibrary(context: Context) {
    val reciters: List<Reciter>
    private val names: List<SurahDto>
    private val versesByNumber: Map<Int, StudyVerse>
    val verses: List<StudyVerse>
    private val verseNumbers: Map<String, Int>
    val tracks: List<AudioTrack>
    private val tracksById: Map<String, AudioTrack>

    init {
        verses = context.assets.open("catalog/verses.json").bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<List<StudyVerse>>() {}.type)
        }
        reciters = context.assets.open("catalog/reciters.json").bufferedReader().use { reader ->
            CuratedCatalog.select(Gson().fromJson(reader, RecitersResponse::class.java).reciters.orEmpty())
        }
        names = context.assets.open("catalog/suwar-eng.json").bufferedReader().use {
            Gson().fromJson(it, SuwarResponse::class.java).suwar.orEmpty()
        }
        // Each track uses the reciter's first moshaf, so an empty moshaf list throws here.
        tracks = reciters.flatMap { reciter ->
            names.map { surah ->
                AudioTrack(
                    surahNumber = surah.id,
                    surahName = surah.name,
                    reciterId = reciter.id,
                    reciterName = reciter.name,
                    moshafId = reciter.moshaf.first().id,
                    moshafName = reciter.moshaf.first().name,
                    audioUrl = buildAudioUrl(reciter.moshaf.first().server, surah.id)
                )
            }
        }
        versesByNumber = verses.associateBy { it.globalNumber }
        // This key format matches the else branch of mediaId, so reciter 5 and surah 2 give
        // surah:5:2.
        tracksById = tracks.associateBy { "surah:${it.reciterId}:${it.surahNumber}" }
        // Surah 2 verse 255 gives key 002255, the per-verse file name, which maps to that verse's
        // global number.
        verseNumbers = verses.associate {
            "${it.surah.toString().padStart(3, '0')}${it.number.toString().padStart(3, '0')}" to it.globalNumber
        }
    }

    fun verseTrack(v: StudyVerse): AudioTrack {
        // Throws if the verse's surah is absent from the name list.
        val s = names.first { it.id == v.surah }
        return AudioTrack(
            surahNumber = v.surah,
            surahName = "${s.name} · ${v.number}",
            reciterId = 118,
            reciterName = "Mahmoud Khalil Al-Husary",
            moshafId = 118,
            moshafName = "Hafs",
            audioUrl = "https://everyayah.com/data/Husary_128kbps/" +
                "${v.surah.toString().padStart(3, '0')}${v.number.toString().padStart(3, '0')}.mp3"
        )
    }

    fun resolve(id: String): AudioTrack? =
        if (id.startsWith("verse:")) id.removePrefix("verse:").toIntOrNull()?.let(versesByNumber::get)?.let(::verseTrack)
        else tracksById[id]

    fun mediaId(track: AudioTrack): String = when {
        // The file 002255.mp3 gives key 002255 and then its global number; an unmatched name
        // becomes verse:0.
        track.audioUrl.contains("/Husary_128kbps/") -> "verse:${verseNumbers[track.audioUrl.substringAfterLast('/').removeSuffix(".mp3")] ?: 0}"
        track.audioUrl.contains("/ar.husary/") -> "verse:${track.audioUrl.substringAfterLast('/').removeSuffix(".mp3")}"
        else -> "surah:${track.reciterId}:${track.surahNumber}"
    }
}
