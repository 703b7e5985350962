/*
 * Offers recite, listen and delete actions for one revision; reciting is left to the caller's
 * callback.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

@Composable
internal fun FlowRowScope.ProgramRevisionActions(revision: Revision, revise: (Revision) -> Unit, vm: MainViewModel) {
    Action(t("Réciter de mémoire", "تسميع")) { revise(revision) }
    // Picks the library verses in the revision's surah whose number lies in from..to, both ends
    // included, and plays them.
    Action(t("Écouter", "استماع")) { vm.playVerses(vm.library.verses.filter { it.surah == revision.surah && it.number in revision.from..revision.to }, 3, 3) }
    Action(t("Supprimer", "حذف")) { vm.removeRevision(revision.id) }
}
