/*
 * Shows a surah's number followed by its Arabic name when LocalArabic is true, otherwise its
 * transliteration.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.Surah

internal class SurahTitle(
    private val s: Surah,
) {
    @Composable
    operator fun invoke() {
        Text("${s.number}. " + if (LocalArabic.current) s.arabicName else s.transliteration)
    }
}
