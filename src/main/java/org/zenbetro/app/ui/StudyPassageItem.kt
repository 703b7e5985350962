/*
 * Builds the action row for a selected passage in a lazy list: listening with the repeat count and
 * gap, toggling the player's queue loop, downloading the verses' tracks and, on page 0 only,
 * saving the from–to range as a revision.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.zenbetro.app.data.StudyVerse
import org.zenbetro.app.player.PlayerUiState
import org.zenbetro.app.state.MainViewModel

// Actions du passage sélectionné : écoute, boucle, téléchargement et, sur la
// première page, ajout aux révisions.
internal class StudyPassageItem(
    private val valid: Boolean,
    private val player: PlayerUiState,
    private val vm: MainViewModel,
    private val page: Int,
    private val selected: List<StudyVerse>,
    private val repeats: MutableIntState,
    private val gap: MutableIntState,
    private val surah: Int,
    private val from: MutableState<String>,
    private val to: MutableState<String>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        Actions {
            Action(
                t("Écouter le passage", "استماع المقطع"),
                valid,
                repeatPassageAction(vm, selected, repeats, gap),
            )
            // Unlike the other actions, this one is not given valid. Its label follows
            // player.repeatQueue, and the toggle is built and run anew on each press.
            Action(
                t(if (player.repeatQueue) "Boucle activée" else "Boucler le passage", if (player.repeatQueue) "التكرار مفعل" else "تكرار المقطع"),
            ) { toggleRepeatAction(vm.playerController)() }
            Action(
                t("Télécharger ce passage", "تنزيل المقطع"),
                valid,
            ) {
                val library = vm.library
                // A single download call gets one track per selected verse, in selection order.
                vm.download(selected.map { v -> library.verseTrack(v) })
            }
            // from and to are text states, converted to Int only when pressed.
            if (page == 0) Action(t("Ajouter aux révisions", "إضافة للمراجعة"), valid) { vm.saveRevision(surah, from.value.toInt(), to.value.toInt()) }
        }
    }
}
