/*
 * Gathers the catalog repository, user preferences, offline downloads, cloud sync and the player
 * behind one Android view model. Catalog lists, search queries and several preference flows are
 * combined into uiState, and the queue-building and playback methods read that state back. Loops
 * started in init refresh the download list every 5 seconds, save the playback position every 10
 * seconds and try a sync every 60 seconds. Most actions launch a coroutine in viewModelScope that
 * writes through prefs, so their results reach the screen through the preference flows rather than
 * through return values. connect and sync share syncBusy as a busy flag, and both reset
 * accountEmail from the cloud state when they finish.
 */
package org.zenbetro.app.state

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.CuratedCatalog
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.data.MobileSync
import org.zenbetro.app.data.OfflineDownloads
import org.zenbetro.app.data.OfflineEntry
import org.zenbetro.app.data.ZenbeTroApiFactory
import org.zenbetro.app.data.QuranRepository
import org.zenbetro.app.data.ReadingReminder
import org.zenbetro.app.data.Reciter
import org.zenbetro.app.data.StudyLibrary
import org.zenbetro.app.data.StudySettings
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.data.Surah
import org.zenbetro.app.data.UserPreferencesStore
import org.zenbetro.app.data.buildAudioUrl
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.player.QuranPlayerController

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = QuranRepository(ZenbeTroApiFactory.create(), application)
    internal val prefs = UserPreferencesStore(application)
    val library = StudyLibrary(application)
    /**
     * Shared eagerly with a default StudySettings(), so readers see the defaults until the stored
     * settings are first emitted.
     */
    val study = prefs.study.stateIn(viewModelScope, SharingStarted.Eagerly, StudySettings())
    internal val offline = OfflineDownloads(application)
    val downloads = MutableStateFlow<List<OfflineEntry>>(emptyList())
    private val cloud = MobileSync(application)
    val syncMessage = MutableStateFlow("")
    val syncBusy = MutableStateFlow(false)
    /**
     * Filled only when the cloud session already reports a connection at construction, and reset
     * the same way after each connect, sync or disconnect.
     */
    val accountEmail = MutableStateFlow(if (cloud.connected) cloud.email else "")
    val pairCode = MutableStateFlow("")
    /**
     * pairingJob lets connect cancel an earlier pairing coroutine, and refreshJob lets refreshData
     * skip a call while a load is still running.
     */
    private var pairingJob: Job? = null
    private var refreshJob: Job? = null
    val playerController = QuranPlayerController(application)

    /**
     * Starts as true because init calls refreshData at once, so the first frame shows loading
     * rather than an empty catalog.
     */
    private val _loading = MutableStateFlow(true)
    private val _error = MutableStateFlow<String?>(null)
    private val _reciters = MutableStateFlow<List<Reciter>>(emptyList())
    private val _surahs = MutableStateFlow<List<Surah>>(emptyList())
    private val _recitersQuery = MutableStateFlow("")
    private val _surahsQuery = MutableStateFlow("")
    private val _searchQuery = MutableStateFlow("")
    private val _catalogNotice = MutableStateFlow<String?>(null)

    val playerState: StateFlow<PlayerUiState> = playerController.state

    /**
     * AppUiStateFlow reads these flows by position, so their order must match its index casts.
     */
    val uiState: StateFlow<AppUiState> = AppUiStateFlow(
        arrayOf(
            _loading,
            _error,
            _reciters,
            _surahs,
            _recitersQuery,
            _surahsQuery,
            _searchQuery,
            prefs.selectedReciterId,
            prefs.favoriteReciters,
            prefs.favoriteSurahs,
            prefs.recentTracks,
            prefs.lastPlayback,
            prefs.playlists,
            prefs.themeMode,
            _catalogNotice,
        ),
        this,
    ).stateIn(viewModelScope, SharingStarted.Eagerly, AppUiState())

    /**
     * The loops run until viewModelScope is cancelled when the view model is cleared. The download
     * list is read once right away, and then again after each 5 second delay.
     */
    init {
        refreshData()
        viewModelScope.launch {
            refreshDownloads()
            while (true) {
                delay(5_000)
                refreshDownloads()
            }
        }
        viewModelScope.launch {
            while (true) {
                delay(60_000)
                // Skipped while the baseline is empty, so automatic syncing starts only after a
                // sync has recorded a baseline hash. sync(false) either pulls a newer server copy
                // or uploads the local snapshot.
                if (cloud.connected && cloud.baseline.isNotEmpty()) sync(false)
            }
        }
        viewModelScope.launch {
            // first() suspends until the stored study settings emit, so the reminder uses the
            // saved hour and not the default.
            ReadingReminder.schedule(application, prefs.study.first().reminderHour)
        }
        viewModelScope.launch {
            while (true) {
                delay(10_000)
                savePlaybackPosition()
            }
        }
    }

    /**
     * Fire and forget: prefs applies the change function, and the new settings come back through
     * the study flow.
     */
    fun updateStudy(change: (StudySettings) -> StudySettings) {
        viewModelScope.launch { prefs.updateStudy(change) }
    }

    fun download(tracks: List<AudioTrack>) {
        viewModelScope.launch {
            // Any failure of the download job is shown through syncMessage. refreshDownloads runs
            // whether the job succeeded or failed, so partly finished downloads still show up.
            runCatching { withContext(Dispatchers.IO) { DownloadJob(tracks, this@MainViewModel).run() } }
                .onFailure { syncMessage.value = "Téléchargement impossible / تعذر التنزيل" }
            refreshDownloads()
        }
    }

    fun removeDownload(track: AudioTrack) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { RemoveOfflineTrack(this@MainViewModel, track)() }
            refreshDownloads()
        }
    }

    private suspend fun refreshDownloads() {
        downloads.value = withContext(Dispatchers.IO) { offline.entries() }
    }

    fun playVerses(verses: List<StudyVerse>, repeats: Int, gap: Int) {
        // Each verse is repeated repeats times, clamped to 1..10. For example, 2 verses with
        // repeats 0 give 2 tracks, and with repeats 15 they give 20 tracks. An empty verse list
        // gives no tracks and returns early.
        val tracks = verses.flatMap { verse -> List(repeats.coerceIn(1, 10)) { library.verseTrack(verse) } }
        if (tracks.isEmpty()) return
        // The gap is set here because playTrack below in this class resets it to 0 for normal
        // playback.
        playerController.setStudyGap(gap)
        playerController.playTrack(tracks.first(), tracks)
    }

    fun saveRevision(surah: Int, from: Int, to: Int) {
        // max is the number of verses that library holds for this surah. For a surah of 7 verses,
        // 3..5 is saved, while from 0, to 8 or to < from are ignored without any message.
        val max = library.verses.count { it.surah == surah }
        if (from in 1..max && to in from..max) updateStudy(SaveRevisionUpdate(surah, from, to))
    }

    fun grade(id: String, score: Int) {
        updateStudy(GradeUpdate(id, score))
    }

    fun removeRevision(id: String) = updateStudy(RemoveRevisionUpdate(id))
    fun moveTrack(id: String, from: Int, to: Int) { viewModelScope.launch { prefs.updatePlaylists(MoveTrackUpdate(id, from, to)) } }
    fun removeTrack(id: String, index: Int) { viewModelScope.launch { prefs.updatePlaylists(RemoveTrackFromPlaylists(id, index)) } }
    /**
     * The copy gets a new id and goes at the end of the list, and the source keeps its id.
     */
    fun duplicatePlaylist(id: String) { viewModelScope.launch { prefs.updatePlaylists(DuplicatePlaylistUpdate(id)) } }

    fun addPassage(id: String, verses: List<StudyVerse>) {
        viewModelScope.launch {
            prefs.updatePlaylists(AddPassageListUpdate(id, verses, this@MainViewModel))
        }
    }

    fun setReminder(hour: Int) {
        ReadingReminder.schedule(getApplication(), hour)
        updateStudy(SetReminderUpdate(hour))
    }

    /**
     * Returns at once while a pairing or sync holds syncBusy. The code and URL come from
     * cloud.start(), and open receives the URL, for example to show it in a browser.
     */
    fun connect(open: (String) -> Unit) {
        if (syncBusy.value) return
        pairingJob?.cancel()
        pairingJob = viewModelScope.launch {
        syncBusy.value = true
        try {
            val start = cloud.start()
            pairCode.value = start["code"].asString
            open(start["url"].asString)
            syncMessage.value = "Confirmez le code dans le navigateur / أكد الرمز في المتصفح"
            // Polls 110 times with 5 second delays, so pairing gives up after about 550 seconds.
            repeat(110) {
                delay(5_000)
                if (cloud.poll()) {
                    accountEmail.value = cloud.email
                    pairCode.value = ""
                    syncMessage.value = "Compte lié. Choisissez Envoyer ou Récupérer pour la première synchronisation. / تم الربط. اختر إرسال أو استرجاع"
                    return@launch
                }
            }
            syncMessage.value = "Liaison expirée / انتهت مهلة الربط"
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled pairing ends quietly and is not shown
            // as an error message.
            if (e is CancellationException) throw e
            syncMessage.value = e.message ?: "Erreur / خطأ"
        } finally {
            syncBusy.value = false
            accountEmail.value = if (cloud.connected) cloud.email else ""
        }
        }
    }

    /**
     * There are three paths. With download set to true, the server copy replaces local data. When
     * the server version differs from the stored version, the server copy is pulled unless it
     * differs from local data that changed since the baseline. Otherwise the local snapshot is
     * uploaded.
     */
    fun sync(download: Boolean = false) {
        if (syncBusy.value || !cloud.connected) return
        viewModelScope.launch {
            syncBusy.value = true
            try {
                val remote = cloud.read()
                val serverVersion = remote["version"].asInt
                val localBefore = prefs.snapshot()
                if (download) {
                    // A JSON null in the server data means nothing is saved there. The return
                    // still passes through finally, so the busy flag is cleared.
                    if (remote["data"].isJsonNull) { syncMessage.value = "Aucune sauvegarde serveur / لا توجد نسخة على الخادم"; return@launch }
                    // After a restore, the stored version and the baseline hash are updated
                    // together, so later local edits show up as a changed hash.
                    prefs.restore(remote["data"].asJsonObject); cloud.version = serverVersion; cloud.baseline = cloud.hash(prefs.snapshot().toString())
                } else if (serverVersion != cloud.version) {
                    val differs = remote["data"] != localBefore
                    // Without a baseline, local changes cannot be ruled out
                    val localChangedSinceLogin = cloud.baseline.isEmpty() || cloud.hash(localBefore.toString()) != cloud.baseline
                    // Example: server version 5, stored version 4. If the server data equals
                    // localBefore, differs is false and the pull goes ahead. If they differ and
                    // the baseline is empty, this is a conflict and nothing is written.
                    if (differs && localChangedSinceLogin) {
                        syncMessage.value = "Une autre version existe. Récupérez-la après avoir exporté vos données locales. / توجد نسخة أخرى. صدّر بياناتك ثم استرجعها"
                        return@launch
                    }
                    prefs.restore(remote["data"].asJsonObject); cloud.version = serverVersion; cloud.baseline = cloud.hash(prefs.snapshot().toString())
                }
                else cloud.write(localBefore)
                syncMessage.value = "Synchronisé / تمت المزامنة"
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                syncMessage.value = e.message ?: "Erreur / خطأ"
            } finally {
                syncBusy.value = false
                accountEmail.value = if (cloud.connected) cloud.email else ""
            }
        }
    }

    fun disconnect() {
        viewModelScope.launch {
            try {
                cloud.logout(); accountEmail.value = ""; syncMessage.value = "Déconnecté. Données locales conservées. / تم قطع الاتصال مع حفظ البيانات المحلية"
            } catch (e: Exception) {
                syncMessage.value = e.message ?: "Erreur"
            } finally {
                // Re-reads the cloud state so that the email is cleared only if logout really
                // ended the connection.
                accountEmail.value = if (cloud.connected) cloud.email else ""
            }
        }
    }

    fun importLocal(raw: String) {
        viewModelScope.launch {
            ImportLocalJob(raw, this@MainViewModel).run()
        }
    }

    fun exportLocal(write: (String) -> Unit) {
        viewModelScope.launch { ExportLocalJob(write, this@MainViewModel).run() }
    }

    /**
     * The active-job check keeps repeated calls from starting loads in parallel.
     */
    fun refreshData() {
        val existing = refreshJob
        if (existing?.isActive == true) return
        refreshJob = viewModelScope.launch {
            _loading.value = true
            _error.value = null

            try {
                // Reciters and surahs are fetched one after the other and assigned only after both
                // succeed, so a failure keeps the lists from the last good load.
                val reciters = repository.getReciters()
                val surahs = repository.getSurahs()

                _reciters.value = reciters
                _surahs.value = surahs
                // The notice is shown only when the repository fell back to its bundled catalog,
                // and it is cleared after a live load.
                _catalogNotice.value = if (repository.usingBundledCatalog) {
                    "Catalogue enregistré. Les audios téléchargés restent disponibles hors ligne. / الفهرس محفوظ والتنزيلات متاحة دون اتصال"
                } else {
                    null
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (e: Exception) {
                _error.value = "Catalogue indisponible / تعذر تحميل الفهرس"
            } finally {
                _loading.value = false
            }
        }
    }

    fun setRecitersQuery(value: String) {
        _recitersQuery.value = value
    }

    fun setSurahsQuery(value: String) {
        _surahsQuery.value = value
    }

    fun setSearchQuery(value: String) {
        _searchQuery.value = value
    }

    fun selectReciter(reciterId: Int) {
        viewModelScope.launch {
            prefs.selectReciter(reciterId)
        }
    }

    /**
     * True only when the track's reciter and moshaf pair matches a curated choice and its surah
     * number lies in 1..114.
     */
    internal fun isSelectedTrack(track: AudioTrack): Boolean = CuratedCatalog.getChoices().any { it.reciterId == track.reciterId && it.moshafId == track.moshafId && track.surahNumber in 1..114 }

    fun playTrack(track: AudioTrack, queue: List<AudioTrack> = listOf(track), startPositionMs: Long = 0L) {
        // Verse media ids are resolved through library. Tracks outside the curated choices are
        // dropped. Curated tracks are rebuilt from the current reciter data, so the audio URL
        // comes from buildQueueForReciter and not from the track passed in.
        fun resolve(item: AudioTrack): AudioTrack? = when {
            library.mediaId(item).startsWith("verse:") -> library.resolve(library.mediaId(item))
            !isSelectedTrack(item) -> null
            else -> uiState.value.reciters.firstOrNull { it.id == item.reciterId }?.let(::buildQueueForReciter)
                ?.firstOrNull { it.surahNumber == item.surahNumber }
        }
        val safeQueue = queue.mapNotNull(::resolve)
        // If the requested track cannot be resolved, the first playable queue item is used
        // instead. If the queue is empty as well, nothing plays.
        val safeTrack = resolve(track) ?: safeQueue.firstOrNull() ?: return
        playerController.setStudyGap(0)
        playerController.playTrack(safeTrack, safeQueue, startPositionMs)
        selectReciter(safeTrack.reciterId)
        addToRecent(safeTrack)
    }

    fun playSurahWithSelectedReciter(surah: Surah) {
        // Does nothing when no reciter is selected or when that reciter's queue lacks this surah.
        val selectedReciter = uiState.value.selectedReciter ?: return
        val currentQueue = buildQueueForReciter(selectedReciter)
        val targetTrack = currentQueue.firstOrNull { it.surahNumber == surah.number } ?: return

        playTrack(targetTrack, currentQueue)
    }

    fun buildQueueForReciter(reciter: Reciter): List<AudioTrack> {
        // Only the reciter's first complete moshaf is used. If no moshaf is complete, or the
        // surahs have not loaded yet, the queue is empty.
        val moshaf = reciter.moshaf.firstOrNull { CuratedCatalog.isComplete(it) } ?: return emptyList()
        val reciterSurahNumbers = moshaf.surahList.toSet()
        // Order follows the loaded surah list, not surahList. For example, surahList [114, 1, 2]
        // gives tracks for 1, 2 and 114.
        return uiState.value.surahs
            .filter { surah -> surah.number in reciterSurahNumbers }
            .map { surah ->
                AudioTrack(
                    surahNumber = surah.number,
                    surahName = surah.transliteration,
                    reciterId = reciter.id,
                    reciterName = reciter.name,
                    moshafId = moshaf.id,
                    moshafName = moshaf.name,
                    audioUrl = buildAudioUrl(moshaf.server, surah.number),
                )
            }
    }

    fun toggleFavoriteReciter(reciterId: Int) {
        viewModelScope.launch {
            // Reads the set from the uiState snapshot. If add returns false the id was already
            // there, so it is removed, which toggles it.
            val updated = uiState.value.favoriteReciters.toMutableSet()

            if (!updated.add(reciterId)) {
                updated.remove(reciterId)
            }

            prefs.saveFavoriteReciters(updated)
        }
    }

    fun toggleFavoriteSurah(surahNumber: Int) {
        viewModelScope.launch {
            prefs.toggleSurah(surahNumber)
        }
    }

    /**
     * Nothing is saved while no track is loaded. The scope parameter lets onCleared save on a
     * scope that outlives viewModelScope.
     */
    fun savePlaybackPosition(scope: CoroutineScope = viewModelScope) {
        scope.launch {
            val state = playerState.value
            val track = state.currentTrack ?: return@launch
            prefs.saveLastPlayback(LastPlayback(track = track, positionMs = state.positionMs))
        }
    }

    private fun addToRecent(track: AudioTrack) {
        viewModelScope.launch {
            AddToRecentJob(track, this@MainViewModel).run()
        }
    }

    fun setThemeMode(value: String) {
        viewModelScope.launch {
            prefs.setThemeMode(value)
        }
    }

    fun createPlaylist(name: String) {
        // A blank name is ignored and no playlist is created. renamePlaylist uses the same rule.
        if (name.isBlank()) return
        viewModelScope.launch {
            prefs.updatePlaylists(CreatePlaylistUpdate(name))
        }
    }

    fun deletePlaylist(id: String) {
        viewModelScope.launch {
            prefs.updatePlaylists(DeletePlaylistUpdate(id))
        }
    }

    fun renamePlaylist(id: String, newName: String) {
        if (newName.isBlank()) return
        viewModelScope.launch {
            prefs.updatePlaylists(RenamePlaylistUpdate(id, newName))
        }
    }

    fun addTrackToPlaylist(playlistId: String, track: AudioTrack) {
        viewModelScope.launch {
            prefs.updatePlaylists(AddTrackToPlaylistUpdate(playlistId, track))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so the last position is saved on a scope of its own.
        savePlaybackPosition(CoroutineScope(Dispatchers.IO))
        playerController.release()
    }
}
