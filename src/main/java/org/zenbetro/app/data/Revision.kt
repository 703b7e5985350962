/*
 * Verse-range review item with defaults of a random UUID id, today's ISO date as due, and interval
 * 1.
 */
package org.zenbetro.app.data

import java.time.LocalDate
import java.util.UUID

data class Revision(
    val id: String = UUID.randomUUID().toString(),
    val surah: Int,
    val from: Int,
    val to: Int,
    val due: String = LocalDate.now().toString(), // deadline ISO · échéance
    val interval: Int = 1,
)
