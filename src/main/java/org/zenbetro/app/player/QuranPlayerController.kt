/*
 * Connects the UI to the media session hosted by PlaybackService. The constructor builds a
 * MediaController asynchronously, and until it connects every command is queued in a pending list
 * that is replayed on the main executor once the connection succeeds. State flows the other way:
 * player listener events and a 400 ms polling loop both call update, which copies controller
 * properties into an immutable PlayerUiState published as a StateFlow. Study gap, gap cancellation
 * and sleep timer reach the service through custom "settings" session commands. release stops the
 * polling loop and frees the controller.
 */
package org.zenbetro.app.player

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.zenbetro.app.data.AudioTrack
import org.zenbetro.app.data.StudyLibrary

/**
 * App-side controller around the playback service session. UI talks to this
 * through StateFlow; playback itself runs in [PlaybackService].
 */
class QuranPlayerController(context: Context) {
    /**
     * Main.immediate runs the polling loop on the main thread, the same thread as the connection
     * callback, so player and pending are read and written from one thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val library = StudyLibrary(context)
    private val future: ListenableFuture<MediaController> =
        MediaController.Builder(
            context,
            SessionToken(context, ComponentName(context, PlaybackService::class.java)),
        ).buildAsync()
    private var player: MediaController? = null
    /**
     * Filled only while player is null. It is drained once in the success callback; on a failed
     * connection its actions never run.
     */
    private val pending = mutableListOf<(MediaController) -> Unit>()

    internal val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    init {
        future.addListener(
            {
                // get() rethrows a connection failure, which runCatching turns into the error
                // message instead of a crash.
                runCatching { future.get() }
                    .onSuccess { controller ->
                        player = controller
                        controller.addListener(object : Player.Listener {
                            override fun onEvents(player: Player, events: Player.Events) {
                                // The queue is re-resolved only when a batch holds a timeline
                                // change; other events reuse the cached queue.
                                update(events.contains(Player.EVENT_TIMELINE_CHANGED))
                            }

                            override fun onPlayerError(error: PlaybackException) {
                                _state.value = _state.value.copy(
                                    error = "Lecture interrompue. Réessayez / تعذر التشغيل",
                                )
                            }
                        })
                        // player is already assigned here, so any withPlayer call made inside an
                        // action runs at once rather than appending to the list being iterated.
                        pending.toList().forEach { it(controller) }
                        pending.clear()
                        update(queueChanged = true)
                    }.onFailure {
                        _state.value = _state.value.copy(error = "Lecteur indisponible / المشغل غير متاح")
                    }
            },
            ContextCompat.getMainExecutor(context),
        )
        // Keeps positionMs advancing between player events; each pass returns early until the
        // controller has connected, and it runs until release cancels the scope.
        scope.launch {
            while (true) {
                update(queueChanged = false)
                delay(400)
            }
        }
    }

    private fun withPlayer(action: (MediaController) -> Unit) {
        player?.let(action) ?: pending.add(action)
    }

    internal fun update(queueChanged: Boolean) {
        val p = player ?: return
        val current = _state.value
        val queue = if (!queueChanged) {
            current.queue
        } else {
            buildList(p.mediaItemCount) {
                for (index in 0 until p.mediaItemCount) {
                    // IDs the library cannot resolve are skipped, so the list can be shorter than
                    // mediaItemCount.
                    library.resolve(p.getMediaItemAt(index).mediaId)?.let(::add)
                }
            }
        }
        // Every field except sleepMinutes is overwritten from the controller. Negative values such
        // as an unknown duration are clamped to 0. The error text is kept only while the player
        // still reports an error and is cleared once it recovers.
        _state.value = current.copy(
            queue = queue,
            currentIndex = p.currentMediaItemIndex.coerceAtLeast(0),
            currentTrack = p.currentMediaItem?.mediaId?.let(library::resolve),
            isPlaying = p.isPlaying,
            isBuffering = p.playbackState == Player.STATE_BUFFERING,
            positionMs = p.currentPosition.coerceAtLeast(0),
            durationMs = p.duration.coerceAtLeast(0),
            speed = p.playbackParameters.speed,
            repeatOne = p.repeatMode == Player.REPEAT_MODE_ONE,
            repeatQueue = p.repeatMode == Player.REPEAT_MODE_ALL,
            error = if (p.playerError == null) null else current.error,
        )
    }

    /** Plays [queue] from [track]; falls back to [track] alone when the queue does not contain it. */
    fun playTrack(track: AudioTrack, queue: List<AudioTrack>, startPositionMs: Long = 0) {
        // Membership is tested by media ID. With queue [A, B, C] and track B, playback starts at
        // index 1; with [A, C], only [B] is played.
        val effectiveQueue = queue.takeIf { tracks ->
            tracks.any { library.mediaId(it) == library.mediaId(track) }
        } ?: listOf(track)
        withPlayer { player ->
            player.sendCustomCommand(
                SessionCommand("settings", Bundle.EMPTY),
                Bundle().apply { putBoolean("cancelGap", true) },
            )
            player.setMediaItems(
                effectiveQueue.map { MediaItem.Builder().setMediaId(library.mediaId(it)).build() },
                effectiveQueue.indexOfFirst {
                    library.mediaId(it) == library.mediaId(track)
                }.coerceAtLeast(0),
                startPositionMs.coerceAtLeast(0),
            )
            player.prepare()
            player.play()
        }
    }

    fun setStudyGap(seconds: Int) = withPlayer { player ->
        player.sendCustomCommand(
            SessionCommand("settings", Bundle.EMPTY),
            Bundle().apply { putInt("gap", seconds) },
        )
    }

    fun togglePlayPause() = withPlayer { player ->
        player.sendCustomCommand(
            SessionCommand("settings", Bundle.EMPTY),
            Bundle().apply { putBoolean("cancelGap", true) },
        )
        if (player.isPlaying) player.pause() else {
            // After an error the player must be prepared again before play has any effect.
            if (player.playerError != null) player.prepare()
            // In the ended state this restarts from the first item instead of leaving play with
            // nothing to do.
            if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition(0)
            player.play()
        }
    }

    fun seekTo(positionMs: Long) = withPlayer {
        // When the duration is unknown (0 or less), only the lower bound applies; with a 60000 ms
        // duration, a request for 75000 ms becomes 60000.
        it.seekTo(positionMs.coerceIn(0, it.duration.takeIf { d -> d > 0 } ?: Long.MAX_VALUE))
    }

    /**
     * Uses the last published position, which can lag the player by up to one polling interval.
     */
    fun seekBy(deltaMs: Long) = seekTo(_state.value.positionMs + deltaMs)

    /**
     * Out-of-range speeds are clamped, so 3.0 becomes 2.0.
     */
    fun setSpeed(speed: Float) = withPlayer { it.setPlaybackSpeed(speed.coerceIn(0.5f, 2f)) }

    fun toggleRepeatOne() = withPlayer {
        // Repeat-one and repeat-all share repeatMode, so turning one on replaces the other.
        it.repeatMode = if (it.repeatMode == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_OFF
        else Player.REPEAT_MODE_ONE
    }

    fun toggleRepeatQueue() = withPlayer {
        it.repeatMode = if (it.repeatMode == Player.REPEAT_MODE_ALL) Player.REPEAT_MODE_OFF
        else Player.REPEAT_MODE_ALL
    }

    fun playNext() = withPlayer { it.seekToNextMediaItem() }

    fun playPrevious() = withPlayer { it.seekToPrevious() }

    fun setSleepTimer(minutes: Int) {
        // Stored before the controller is reached, so the UI shows the choice even while the
        // command is still queued; update never overwrites this field.
        _state.value = _state.value.copy(sleepMinutes = minutes)
        withPlayer { player ->
            player.sendCustomCommand(
                SessionCommand("settings", Bundle.EMPTY),
                Bundle().apply { putInt("sleep", minutes) },
            )
        }
    }

    fun release() {
        // Releases the controller if it is connected, otherwise cancels the pending connection;
        // cancelling the scope ends the polling loop.
        MediaController.releaseFuture(future)
        scope.cancel()
    }
}
