/*
 * Combines the source flows into one stream of AppUiState, emitting again whenever any source
 * emits. The values are read by position from the first fifteen flows, so the order of the flows
 * array must match the indexes cast below. Each emission filters reciters and surahs by the query
 * strings and narrows offline tracks and resume state to the model's selected tracks.
 */
package org.zenbetro.app.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.Reciter
import org.zenbetro.app.data.Surah

class AppUiStateFlow(private val flows: Array<Flow<Any?>>, private val model: MainViewModel): Flow<AppUiState> {
    override suspend fun collect(collector: FlowCollector<AppUiState>) {
        // combine waits until every flow has emitted once, then passes the latest value from each
        // flow as one array.
        kotlinx.coroutines.flow.combine(
        flows.asIterable(),
        { values -> values }
    ).collect { values ->
        val loading = values[0] as Boolean
        val error = values[1] as String?
        val reciters = values[2] as List<Reciter>
        val surahs = values[3] as List<Surah>
        val reciterQueryValue = values[4] as String
        val surahQueryValue = values[5] as String
        val searchQueryValue = values[6] as String
        val selectedReciterId = values[7] as Int?
        val offlineReciterIds = values[8] as Set<Int>
        val offlineTrackIds = values[9] as Set<Int>
        // Offline tracks and the resume entry both go through model.isSelectedTrack, so the resume
        // entry becomes null when its track is not selected.
        val offlineTracks = (values[10] as List<AudioTrack>).filter(model::isSelectedTrack)
        val fallbackResumeValue = values[11] as LastPlayback?
        val resumeValue = fallbackResumeValue?.takeIf { model.isSelectedTrack(it.track) }
        val playlists = values[12] as List<Playlist>
        val textValue = values[13] as String
        val activeLearningValue = values[14] as String?
        val filteredReciters = reciters.filter { it.name.contains(reciterQueryValue.trim(), ignoreCase = true) }
        val trimmedSurahQuery = surahQueryValue.trim()
        val filteredSurahs = surahs.filter {
            // The surah number must match exactly, so the query "2" finds surah 2 but not surah
            // 12.
            trimmedSurahQuery.isBlank() || it.transliteration.contains(trimmedSurahQuery, ignoreCase = true) || it.arabicName.contains(trimmedSurahQuery, ignoreCase = true) || it.number.toString() == trimmedSurahQuery
        }
        val trimmedSearchQuery = searchQueryValue.trim()
        // Search results are empty for a blank query and are capped at 12 reciters and 20 surahs.
        val searchReciters = if (trimmedSearchQuery.isBlank()) emptyList() else reciters.filter { it.name.contains(trimmedSearchQuery, ignoreCase = true) }.take(12)
        val searchSurahs = if (trimmedSearchQuery.isBlank()) emptyList() else surahs.filter {
            it.transliteration.contains(trimmedSearchQuery, ignoreCase = true) || it.arabicName.contains(trimmedSearchQuery, ignoreCase = true) || it.number.toString() == trimmedSearchQuery
        }.take(20)
        // Falls back to the first reciter when the id is null or not found, and is null only when
        // the list is empty.
        val selectedReciterValue = reciters.firstOrNull { it.id == selectedReciterId } ?: reciters.firstOrNull()
        collector.emit(AppUiState(
            loading,
            activeLearningValue,
            error,
            reciters,
            surahs,
            filteredReciters,
            filteredSurahs,
            searchReciters,
            searchSurahs,
            selectedReciterValue,
            reciterQueryValue,
            surahQueryValue,
            searchQueryValue,
            offlineReciterIds,
            offlineTrackIds,
            offlineTracks,
            resumeValue,
            playlists,
            textValue
        ))
    }
    }
}
