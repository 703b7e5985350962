/*
 * Computes download progress as a fraction clamped to 0..1; for example, 512 of 1024 bytes gives
 * 0.5.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.OfflineEntry

internal fun offlineProgress(entry:OfflineEntry)=(entry.bytes.toFloat()/entry.total).coerceIn(0f,1f)
