/*
 * Pure scheduling rules: review spacing by grade, pages due so far minus the completed ones, and
 * moving a list item; no function changes its input.
 */
package org.zenbetro.app.data

import java.time.LocalDate
import java.time.temporal.ChronoUnit

object StudyRules {
    /**
     * Grade 0 resets to 1 day, grade 1 multiplies the interval by 1.8 (at least 2), and any other
     * grade by 2.5 (at least 3), capped at 365; e.g. interval 10 with grade 2 gives 25 days.
     */
    fun reviewed(revision: Revision, grade: Int, today: LocalDate = LocalDate.now()): Revision {
        val days = when (grade) {
            0 -> 1
            1 -> (revision.interval * 1.8).toInt().coerceAtLeast(2)
            else -> (revision.interval * 2.5).toInt().coerceAtLeast(3)
        }.coerceAtMost(365)
        return revision.copy(interval = days, due = today.plusDays(days.toLong()).toString())
    }

    fun pendingPages(settings: StudySettings, today: LocalDate = LocalDate.now()): List<Int> {
        val start = LocalDate.parse(settings.startDate)
        if (today < start) return emptyList()
        // Adding one counts the start day itself, so after 3 days at 2 pages, pages 1 to 6 are
        // due.
        val elapsed = ChronoUnit.DAYS.between(start, today) + 1L
        // Capped at the 604 pages of the mushaf
        val count = (elapsed.coerceAtLeast(1L) * settings.dailyPages.coerceIn(1, 30)).coerceAtMost(604L).toInt()
        return (1..count).filterNot(settings.completedPages::contains)
    }

    fun <T> move(items: List<T>, from: Int, to: Int): List<T> {
        // Any out-of-range index returns the same list; because the item is removed first, to is
        // its final index.
        if (from !in items.indices || to !in items.indices) return items
        val mutable = items.toMutableList()
        val item = mutable.removeAt(from)
        mutable.add(to, item)
        return mutable
    }
}
