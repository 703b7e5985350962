/*
 * Exposes the audio URL of an offline entry's track as an untyped value.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.OfflineEntry

internal val offlineAudioUrl:(OfflineEntry)->Any?={it.track.audioUrl}
