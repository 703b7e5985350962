/*
 * Pairs a track with the millisecond offset to resume playback from.
 */
package org.zenbetro.app.data

data class LastPlayback(val track: AudioTrack, val positionMs: Long)
