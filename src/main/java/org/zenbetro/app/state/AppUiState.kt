/*
 * Holds one immutable snapshot of screen state: loading and message fields, full reciter and surah
 * lists beside filtered and search lists with their queries, favorite ids, recent and last
 * playback, playlists and theme mode.
 */
package org.zenbetro.app.state

import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.Reciter
import org.zenbetro.app.data.Surah

/**
 * Every field has a default, so AppUiState() is an empty, idle state; copy changes the named
 * fields and keeps the rest.
 */
data class AppUiState(
    val loading: Boolean = false,
    val catalogNotice: String? = null,
    val error: String? = null,
    val reciters: List<Reciter> = emptyList(),
    val surahs: List<Surah> = emptyList(),
    val filteredReciters: List<Reciter> = emptyList(),
    val filteredSurahs: List<Surah> = emptyList(),
    val searchReciters: List<Reciter> = emptyList(),
    val searchSurahs: List<Surah> = emptyList(),
    val selectedReciter: Reciter? = null,
    val recitersQuery: String = "",
    val surahsQuery: String = "",
    val searchQuery: String = "",
    val favoriteReciters: Set<Int> = emptySet(),
    val favoriteSurahs: Set<Int> = emptySet(),
    val recentTracks: List<AudioTrack> = emptyList(),
    val lastPlayback: LastPlayback? = null,
    val playlists: List<Playlist> = emptyList(),
    val themeMode: String = "system",
)
