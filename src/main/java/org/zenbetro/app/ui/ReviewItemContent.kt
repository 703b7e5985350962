package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda

import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

class ReviewItemContent(
    private val items: List<Revision>,
    private val revise: (Revision) -> Unit,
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
        // With no state passed for the scope, the composer decides: 4 if it changed, 2 if not.
        if (changed and 14 == 0) {
            dirty =
                dirty or if (composer.changed(scope)) 4 else 2
        }
        // With no state passed for the index, the composer decides: 32 if it changed, 16 if not.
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
            // Throws if index is outside items, so the list must be sized from this same revisions
            // list.
            val item = items[index]
            composer.startReplaceableGroup(2104614073)
            // This lambda key matches the one RevisionCardContent traces under. The replaceable
            // group must close on every path.
            CardBlock(
                composableLambda(composer, -42502287, true, RevisionCardContent(item, revise, vm)),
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
