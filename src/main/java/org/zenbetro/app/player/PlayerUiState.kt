package org.zenbetro.app.player

import org.zenbetro.app.data.AudioTrack

/** What the UI shows of the player; the defaults are an idle player with nothing loaded. */
data class PlayerUiState(
    val queue: List<AudioTrack> = emptyList(),
    val currentIndex: Int = 0,
    val currentTrack: AudioTrack? = null,
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: Float = 1f,
    val repeatOne: Boolean = false,
    val repeatQueue: Boolean = false,
    val error: String? = null,
    val sleepMinutes: Int = 0,
)
