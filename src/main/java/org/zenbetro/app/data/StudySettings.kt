/*
 * Holds study preferences and progress as one immutable value; startDate is an ISO date string
 * that pendingPages parses.
 */
package org.zenbetro.app.data

import java.time.LocalDate

data class StudySettings(
    val language: String = "fr",
    val fontSize: Float = 26f,
    val dailyPages: Int = 2,
    val startDate: String = LocalDate.now().toString(),
    val completedPages: Set<Int> = emptySet(),
    val revisions: List<Revision> = emptyList(),
    val wifiOnly: Boolean = true,
    val reminderHour: Int = -1
)
