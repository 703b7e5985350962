package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda

import org.zenbetro.app.state.MainViewModel

class SurahItemContent(
    private val items: List<Int>,
    private val read: (Int) -> Unit,
    private val vm: MainViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        // The caller passed no state for the scope when bits 14 are clear. In that case the
        // composer decides: 4 if the scope changed, 2 if not.
        if (changed and 14 == 0) {
            dirty =
                dirty or if (composer.changed(scope)) 4 else 2
        }
        // The index works the same way in bits 112: 32 if it changed, 16 if not.
        if (changed and 112 == 0) {
            dirty =
                dirty or if (composer.changed(index)) 32 else 16
        }
        // Skip only when neither the scope nor the index changed.
        if (dirty and 731 xor 146 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }
            // Throws if index is outside items, so the lazy list must be sized from this same
            // list.
            val item = items[index]
            // Every path that opens this group must reach endReplaceableGroup, or the slot table
            // is left unbalanced.
            composer.startReplaceableGroup(2103865268)
            CardBlock(
                composableLambda(composer, 1869904424, true, SurahCardContent(item, read, vm)),
                composer,
                6,
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
