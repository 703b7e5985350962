/*
 * Persists user settings in a Preferences DataStore, storing every value as a string, with
 * collections and objects serialized to JSON through Gson. Each exposed Flow re-decodes its key on
 * every emission and falls back to a default or empty value when the string is missing or
 * unparseable. Read-modify-write updates such as toggleSurah and updateStudy decode inside the
 * edit block, so they work on the current stored value. snapshot and restore move the playlists,
 * study, favorites, reciters and progress strings through a versioned JSON object, and restore
 * checks the playlists and study settings before a single edit writes all five keys.
 */
package org.zenbetro.app.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserPreferencesStore(private val context: Context) {
    private val gson = Gson()
    private val selectedReciterKey = stringPreferencesKey("selected_reciter")
    private val themeModeKey = stringPreferencesKey("theme_mode")
    private val favoriteReciterIdsKey = stringPreferencesKey("favorite_reciters")
    private val favoriteSurahIdsKey = stringPreferencesKey("favorite_surahs")
    private val recentTracksKey = stringPreferencesKey("recent_tracks")
    private val lastPlaybackKey = stringPreferencesKey("last_playback")
    private val playlistsKey = stringPreferencesKey("playlists")
    private val studyKey = stringPreferencesKey("study_settings")
    /**
     * A corrupt stored string yields default StudySettings instead of failing the flow.
     */
    val study: Flow<StudySettings> = context.dataStore.data.map { preferences ->
        preferences[studyKey]?.let { runCatching { gson.fromJson(it, StudySettings::class.java) }.getOrNull() } ?: StudySettings()
    }

    /**
     * A stored value that is not a number reads as null, the same as no reciter chosen.
     */
    val selectedReciterId: Flow<Int?> = context.dataStore.data.map { preferences -> preferences[selectedReciterKey]?.toIntOrNull() }
    val themeMode: Flow<String> = context.dataStore.data.map { preferences -> preferences[themeModeKey] ?: "system" }
    val favoriteReciters: Flow<Set<Int>> = context.dataStore.data.map { preferences -> decodeIntSet(preferences[favoriteReciterIdsKey]) }
    val favoriteSurahs: Flow<Set<Int>> = context.dataStore.data.map { preferences -> decodeIntSet(preferences[favoriteSurahIdsKey]) }
    val recentTracks: Flow<List<AudioTrack>> = context.dataStore.data.map { preferences -> decodeTracks(preferences[recentTracksKey]) }
    val lastPlayback: Flow<LastPlayback?> = context.dataStore.data.map { preferences ->
        preferences[lastPlaybackKey]?.let { decodeLastPlayback(it) }
    }
    val playlists: Flow<List<Playlist>> = context.dataStore.data.map { preferences ->
        decodePlaylists(preferences[playlistsKey])
    }

    suspend fun updateStudy(change: (StudySettings) -> StudySettings) {
        context.dataStore.edit {
            // Decoding inside the edit hands change the latest value; a missing or unreadable
            // entry starts from StudySettings().
            val current = runCatching { gson.fromJson(it[studyKey], StudySettings::class.java) }.getOrNull() ?: StudySettings()
            it[studyKey] = gson.toJson(change(current))
        }
    }

    suspend fun updatePlaylists(change: (List<Playlist>) -> List<Playlist>) {
        context.dataStore.edit {
            // Unreadable stored playlists decode to an empty list, so change's result then
            // replaces them.
            it[playlistsKey] = gson.toJson(change(decodePlaylists(it[playlistsKey])))
        }
    }

    /**
     * Each stored value is embedded as a raw JSON string rather than parsed, which is why restore
     * reads every field with asString.
     */
    suspend fun snapshot(): JsonObject {
        val source = context.dataStore.data.first()
        return JsonObject().apply {
            addProperty("format", 1)
            addProperty("playlists", source[playlistsKey] ?: "[]")
            addProperty("study", source[studyKey] ?: gson.toJson(StudySettings()))
            addProperty("favorites", source[favoriteSurahIdsKey] ?: "[]")
            addProperty("reciters", source[favoriteReciterIdsKey] ?: "[]")
            // The literal string "null" stands for no saved progress.
            addProperty("progress", source[lastPlaybackKey] ?: "null")
        }
    }

    suspend fun restore(json: JsonObject) {
        // The whole backup is validated before anything is overwritten.
        require(json.get("format").asInt == 1)
        val playlists = decodePlaylists(json.get("playlists").asString)
        // For example, 201 playlists or a name of 81 characters makes require throw
        // IllegalArgumentException before any write. Malformed playlist JSON decodes to an empty
        // list and passes.
        require(playlists.size <= 200 && playlists.all { it.name.length <= 80 && it.tracks.size <= 1_000 })
        val study = gson.fromJson(json.get("study").asString, StudySettings::class.java)
        require(study.dailyPages in 1..30 && study.fontSize in 18f..40f && study.language in listOf("fr", "ar"))
        // A revision for surah 2 with from 5 and to 3 fails because to is below from, as does an
        // interval of 0 or a due date LocalDate cannot parse.
        require(study.completedPages.all { it in 1..604 } && study.revisions.all { it.surah in 1..114 && it.from >= 1 && it.to >= it.from && it.to <= 286 && it.interval in 1..365 && runCatching { LocalDate.parse(it.due) }.isSuccess })
        require(runCatching { LocalDate.parse(study.startDate) }.isSuccess)
        context.dataStore.edit {
            it[playlistsKey] = gson.toJson(playlists)
            it[studyKey] = gson.toJson(study)
            // Out-of-range surahs are dropped rather than rejected: favorites [1, 115] stores [1].
            // Reciter ids get no such filter.
            it[favoriteSurahIdsKey] = gson.toJson(decodeIntSet(json.get("favorites").asString).filter { surah -> surah in 1..114 })
            it[favoriteReciterIdsKey] = gson.toJson(decodeIntSet(json.get("reciters").asString))
            // Progress is written verbatim; if it cannot be decoded, lastPlayback later emits
            // null.
            it[lastPlaybackKey] = json.get("progress").asString
        }
    }

    suspend fun selectReciter(id: Int) {
        context.dataStore.edit { it[selectedReciterKey] = id.toString() }
    }

    suspend fun setThemeMode(mode: String) {
        context.dataStore.edit { it[themeModeKey] = mode }
    }
    suspend fun saveFavoriteReciters(values: Set<Int>) {
        context.dataStore.edit { it[favoriteReciterIdsKey] = gson.toJson(values.toList()) }
    }

    suspend fun toggleSurah(id: Int) {
        context.dataStore.edit {
            val next = decodeIntSet(it[favoriteSurahIdsKey]).toMutableSet()
            // add returns false when the id is already present, so it is removed instead: toggling
            // 3 on {3, 5} leaves {5}.
            if (!next.add(id)) next.remove(id)
            it[favoriteSurahIdsKey] = gson.toJson(next)
        }
    }

    suspend fun saveFavoriteSurahs(values: Set<Int>) {
        context.dataStore.edit { it[favoriteSurahIdsKey] = gson.toJson(values.toList()) }
    }

    suspend fun saveRecentTracks(values: List<AudioTrack>) {
        // Only the first 40 tracks are kept.
        context.dataStore.edit { it[recentTracksKey] = gson.toJson(values.take(40)) }
    }
    suspend fun saveLastPlayback(value: LastPlayback?) {
        // Passing null removes the key, so lastPlayback emits null.
        context.dataStore.edit { preferences ->
            if (value == null) preferences.remove(lastPlaybackKey) else preferences[lastPlaybackKey] = gson.toJson(value)
        }
    }
    suspend fun savePlaylists(value: List<Playlist>) {
        context.dataStore.edit { it[playlistsKey] = gson.toJson(value) }
    }

    /**
     * Null, blank, unparseable or JSON null input gives an empty set, since the !! failure is
     * caught too; duplicate ids collapse.
     */
    private fun decodeIntSet(raw: String?): Set<Int> = raw?.takeIf { it.isNotBlank() }?.let {
        try { gson.fromJson<List<Int>>(it, object : TypeToken<List<Int>>() {}.type)!!.toSet() } catch (e: Exception) { emptySet() }
    }.orEmpty()

    private fun decodeTracks(raw: String?): List<AudioTrack> = raw?.takeIf { it.isNotBlank() }?.let {
        try { gson.fromJson<List<AudioTrack>>(it, object : TypeToken<List<AudioTrack>>() {}.type)!! } catch (e: Exception) { emptyList() }
    }.orEmpty()

    /**
     * Returns null when the string is not valid LastPlayback JSON.
     */
    private fun decodeLastPlayback(raw: String): LastPlayback? = try {
        gson.fromJson(raw, LastPlayback::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * Follows the same empty-on-failure rule as decodeIntSet, which updatePlaylists and restore
     * depend on.
     */
    private fun decodePlaylists(raw: String?): List<Playlist> = raw?.takeIf { it.isNotBlank() }?.let {
        try { gson.fromJson<List<Playlist>>(it, object : TypeToken<List<Playlist>>() {}.type)!! } catch (e: Exception) { emptyList() }
    }.orEmpty()
}
