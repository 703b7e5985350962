/*
 * Builds the surah navigation row, where the outer actions step the surah by one through
 * changeSurah and the middle action shows the current surah and sets the shared menu flag to true.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class StudySurahActions(
    private val surah: Int,
    private val changeSurah: (Int) -> Unit,
    private val menu: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        Action(t("Sourate précédente", "السورة السابقة"), surah > 1) { changeSurah(surah - 1) }
        Action("$surah / 114") { menu.value = true }
        Action(t("Sourate suivante", "السورة التالية"), surah < 114) { changeSurah(surah + 1) }
    }
}
