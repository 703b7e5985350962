/*
 * Runs an ExoPlayer behind a media library session so connected clients can browse reciters,
 * favourites, playlists and finished downloads, search tracks and play them. onCreate builds the
 * player and session, then starts coroutines on one main-thread scope. These coroutines copy
 * stored favourites, playlists and language into fields and save the playback position on a loop.
 * children() and search() read those fields on every request, so browse results follow the latest
 * stored values. The Callback inner class gates connections with allowed() and rebuilds playable
 * items from media IDs through item(). It also takes a "settings" command from this app's own
 * package that sets the verse gap and the sleep timer.
 */
package org.zenbetro.app.player

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.zenbetro.app.MainActivity
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.LastPlayback
import org.zenbetro.app.data.OfflineDownloads
import org.zenbetro.app.data.Playlist
import org.zenbetro.app.data.StudyLibrary
import org.zenbetro.app.data.UserPreferencesStore

/**
 * player, session and library are assigned in onCreate before any callback can reach them.
 */
class PlaybackService : MediaLibraryService() { private lateinit var player: ExoPlayer; private lateinit var session: MediaLibrarySession; private lateinit var library: StudyLibrary
 private lateinit var offline: OfflineDownloads
 /**
  * The SupervisorJob keeps one failing collector from cancelling the others.
  * Dispatchers.Main.immediate keeps every player call on the main thread. favorites, playlists and
  * arabic stay empty or false until their collectors first emit.
  */
 private val scope = CoroutineScope(SupervisorJob()+Dispatchers.Main.immediate); private var favorites=emptySet<Int>(); private var playlists=emptyList<Playlist>(); private var arabic=false
    /**
     * gapSeconds of 0 turns the pause between verses off. gapJob holds the pending resume, if any.
     */
    private var gapJob: Job? = null; private var gapSeconds = 0
private var sleepJob: Job? = null
    /**
     * Passing true lets the player manage audio focus. setHandleAudioBecomingNoisy pauses playback
     * when audio output becomes noisy, such as when headphones are unplugged. WAKE_MODE_LOCAL
     * keeps the CPU awake while playing.
     */
    override fun onCreate() { super.onCreate(); library=StudyLibrary(this); offline=OfflineDownloads(this); player=ExoPlayer.Builder(this).setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(),true).build(); player.setHandleAudioBecomingNoisy(true); player.setWakeMode(C.WAKE_MODE_LOCAL)
player.addListener(object : Player.Listener {
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Any pending resume is cancelled first, so a manual skip during a gap isn't undone later.
        // Only an automatic advance into a "verse:" item pauses; with gapSeconds 3, play() runs
        // after 3000 ms.
        gapJob?.cancel(); if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && gapSeconds > 0 && mediaItem?.mediaId?.startsWith("verse:") == true) { player.pause(); gapJob = scope.launch { delay(gapSeconds * 1000L); player.play() } }
    }
})
// Tapping the session, for example in its notification, opens MainActivity.
session=MediaLibrarySession.Builder(this,player,Callback()).setSessionActivity(PendingIntent.getActivity(this,0,Intent(this,MainActivity::class.java),PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)).build()
        // The favourites count sent is favourites × reciters, so 3 surahs and 4 reciters gives 12.
        // A language of "ar" switches the root folder titles to Arabic.
        val store=UserPreferencesStore(this); scope.launch { store.favoriteSurahs.collect{favorites=it; session.notifyChildrenChanged("favorites", favorites.size*library.reciters.size,null)} }; scope.launch { store.playlists.collect{playlists=it; session.notifyChildrenChanged("playlists", playlists.size,null)} }; scope.launch{store.study.collect{arabic=it.language=="ar"}}
        // Persist the current playback position every 10 seconds.
        scope.launch { while (true) { delay(10_000); savePosition() } }
    }
    /**
     * Returns without saving if nothing is loaded or the ID doesn't resolve. A negative position
     * is stored as 0, and the write runs in its own coroutine.
     */
    private fun savePosition() {
        val media = player.currentMediaItem?.mediaId ?: return
        val track = library.resolve(media) ?: return
        val position = player.currentPosition.coerceAtLeast(0)
        scope.launch { UserPreferencesStore(this@PlaybackService).saveLastPlayback(LastPlayback(track, position)) }
    }
    /**
     * Returning null rejects the controller. Only this package, trusted controllers and the two
     * listed packages may connect.
     * The platform's browsers (Android Auto) bind as the legacy controller, which gets the session;
     * Callback.onConnect then applies the same rule to each by its own package, as to every other.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = if (controllerInfo.packageName == MediaSession.ControllerInfo.LEGACY_CONTROLLER_PACKAGE_NAME || allowed(controllerInfo)) session else null
    /**
     * Accepts this app's package, controllers the system marks trusted, or either of the two
     * listed automotive packages.
     */
    private fun allowed(controllerInfo: MediaSession.ControllerInfo): Boolean { val allowedAutomotive = setOf("com.google.android.projection.gearhead", "com.google.android.googlequicksearchbox"); return controllerInfo.packageName==packageName||controllerInfo.isTrusted||controllerInfo.packageName in allowedAutomotive }
    /**
     * The timers are cancelled first, so no coroutine calls play() or pause() on a released
     * player. Cancelling the scope stops the collectors and the save loop.
     */
    override fun onDestroy() { gapJob?.cancel(); sleepJob?.cancel(); session.release(); player.release(); scope.cancel(); super.onDestroy() }
    private fun folder(id:String,title:String)=MediaItem.Builder().setMediaId(id).setMediaMetadata(MediaMetadata.Builder().setTitle(title).setIsBrowsable(true).setIsPlayable(false).setMediaType(MediaMetadata.MEDIA_TYPE_FOLDER_MIXED).build()).build()
    /**
     * A local downloaded file is preferred over the network URL. library.mediaId gives an ID that
     * library.resolve can map back to the track.
     */
    private fun item(track: AudioTrack)=MediaItem.Builder().setMediaId(library.mediaId(track)).setUri(offline.localUri(track)?:track.audioUrl).setMediaMetadata(MediaMetadata.Builder().setTitle(track.surahName).setArtist(track.reciterName).setIsBrowsable(false).setIsPlayable(true).setMediaType(MediaMetadata.MEDIA_TYPE_MUSIC).build()).build()
    /**
     * Maps a parent ID to its listing; an unknown ID gives an empty list.
     */
    private fun children(id:String): List<MediaItem> = when {
        id=="root" -> listOf(folder("reciters",if(arabic)"القراء" else "Récitateurs"),folder("favorites",if(arabic)"المفضلة" else "Favoris"),folder("playlists",if(arabic)"قوائم التشغيل" else "Playlists"),folder("downloads",if(arabic)"التنزيلات" else "Téléchargements"))
        id=="reciters" -> library.reciters.map{folder("reciter:${it.id}",it.name)}
        // For "reciter:7", only tracks whose reciterId is 7 are kept. A suffix that isn't a number
        // compares as null.
        id.startsWith("reciter:") -> library.tracks.filter{it.reciterId==id.substringAfter(':').toIntOrNull()}.map(::item)
        id=="favorites" -> library.tracks.filter{it.surahNumber in favorites}.map(::item)
        // Only successful downloads are kept, and each is re-resolved through the library, so an
        // entry the library can't resolve is dropped.
        id=="downloads" -> offline.entries().filter{it.status==DownloadManager.STATUS_SUCCESSFUL}.mapNotNull{library.resolve(library.mediaId(it.track))}.map(::item)
        id=="playlists" -> playlists.map{folder("playlist:${it.id}",it.name)}
// An unknown playlist ID gives an empty list, and playlist tracks that don't resolve are skipped.
id.startsWith("playlist:") -> playlists.firstOrNull{it.id==id.substringAfter(':')}?.tracks.orEmpty().mapNotNull{library.resolve(library.mediaId(it))}.map(::item)
        else -> emptyList()
    }
    /**
     * A blank query matches nothing. Otherwise a track matches on a case-insensitive substring of
     * the surah or reciter name, or on its exact surah number, so " 36 " matches surah 36.
     */
    private fun search(query: String)=library.tracks.filter{query.isNotBlank()&&(it.surahName.contains(query,true)||it.reciterName.contains(query,true)||it.surahNumber.toString()==query.trim())}.map(::item)
    inner class Callback : MediaLibrarySession.Callback {
override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
    // This applies allowed() by the controller's own package, including those that reached the
    // session as the legacy controller.
    if (!allowed(controller)) return MediaSession.ConnectionResult.reject()
    val connection = super.onConnect(session, controller)
    val sessionCommands = connection.availableSessionCommands.buildUpon()
    // Only this app gets the "settings" command, and player commands are left as the defaults.
    if (controller.packageName == packageName) sessionCommands.add(SessionCommand("settings", Bundle.EMPTY))
    return MediaSession.ConnectionResult.AcceptedResultBuilder(session).setAvailableSessionCommands(sessionCommands.build()).setAvailablePlayerCommands(connection.availablePlayerCommands).build()
}
override fun onCustomCommand(session: MediaSession, controller: MediaSession.ControllerInfo, command: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
    // The action name and the caller's package are both checked again here, not only at connect
    // time.
    if (command.customAction != "settings" || controller.packageName != packageName) return Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_PERMISSION_DENIED))
    // The gap is clamped to 0–30, so 45 becomes 30. Cancelling the pending resume leaves a verse
    // that is already waiting paused.
    if (args.containsKey("gap")) { gapJob?.cancel(); gapSeconds = args.getInt("gap").coerceIn(0, 30) }
    if (args.getBoolean("cancelGap")) gapJob?.cancel()
    // A sleep value of 0 only cancels the timer. For 90, the pause comes after 5,400,000 ms, and
    // the gap job is cancelled so it can't restart playback.
    if (args.containsKey("sleep")) { sleepJob?.cancel(); val minutes = args.getInt("sleep").coerceIn(0, 120); if (minutes > 0) sleepJob = scope.launch { delay(minutes * 60_000L); gapJob?.cancel(); player.pause() } }
    return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
}
        // The ID "root" is the key children() uses for the top level.
        override fun onGetLibraryRoot(session: MediaLibrarySession, browser: MediaSession.ControllerInfo, params: MediaLibraryService.LibraryParams?) = Futures.immediateFuture(LibraryResult.ofItem(folder("root","ZenbeTro"),params))
        override fun onGetChildren(session: MediaLibrarySession, browser: MediaSession.ControllerInfo, parentId: String, page: Int, pageSize: Int, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
if (page < 0 || pageSize < 1) return Futures.immediateFuture(LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE))
// The product is computed as a Long and capped at Int.MAX_VALUE so it can't overflow. Page 2 with
// size 20 drops 40 items and takes 20, and one page holds at most 1000.
val dropped = (page.toLong()*pageSize).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
return Futures.immediateFuture(LibraryResult.ofItemList(children(parentId).drop(dropped).take(pageSize.coerceAtMost(1000)),params))
}
        override fun onGetItem(session: MediaLibrarySession, browser: MediaSession.ControllerInfo, mediaId: String): ListenableFuture<LibraryResult<MediaItem>> {
            // Track IDs are tried first, then the folder IDs listed under root, reciters and
            // playlists. Anything else returns BAD_VALUE.
            val item = library.resolve(mediaId)?.let(::item) ?: children("root").find{it.mediaId==mediaId} ?: children("reciters").find{it.mediaId==mediaId} ?: children("playlists").find{it.mediaId==mediaId}
            return Futures.immediateFuture(if(item!=null)LibraryResult.ofItem(item,null)else LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE))
        }
        // At most 10,000 requests are handled. Each is rebuilt from the library, so the URI comes
        // from this service. An unknown ID falls back to the first hit for its search query, else
        // the request is dropped.
        override fun onAddMediaItems(session: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: MutableList<MediaItem>) = Futures.immediateFuture(mediaItems.take(10_000).mapNotNull { requested -> library.resolve(requested.mediaId)?.let(::item) ?: requested.requestMetadata.searchQuery?.let(::search)?.firstOrNull() })
        // Only the hit count is reported here; onGetSearchResult runs the search again to serve
        // the pages.
        override fun onSearch(session: MediaLibrarySession, browser: MediaSession.ControllerInfo, query: String, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<Void>> { session.notifySearchResultChanged(browser,query,search(query).size,params); return Futures.immediateFuture(LibraryResult.ofVoid()) }
        override fun onGetSearchResult(session: MediaLibrarySession, browser: MediaSession.ControllerInfo, query: String, page: Int, pageSize: Int, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
if (page < 0 || pageSize < 1) return Futures.immediateFuture(LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE))
// Paging follows the same rules as onGetChildren.
val dropped = (page.toLong()*pageSize).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
return Futures.immediateFuture(LibraryResult.ofItemList(search(query).drop(dropped).take(pageSize.coerceAtMost(1000)),params))
}
    }
}
