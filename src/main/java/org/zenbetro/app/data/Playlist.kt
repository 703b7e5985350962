package org.zenbetro.app.data

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

data class Playlist(
    val id: String,
    val name: String,
    val tracks: List<AudioTrack>
)

/** The app's Preferences DataStore, read by UserPreferencesStore. */
val Context.dataStore by preferencesDataStore(name = "zenbetro")
