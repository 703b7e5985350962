package org.zenbetro.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.text.font.FontWeight

import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

internal class RevisionCardContent(
    private val revision: Revision,
    private val revise: (Revision) -> Unit,
    private val vm: MainViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes unless the composer is skipping and the flags under 0x51 equal exactly 0x10.
        // Any other bit in that mask forces the card to redraw.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -42502287,
                    changed,
                    -1,
                    "org.zenbetro.app.ui.Program.<anonymous>.<anonymous>.<anonymous> (ZenbeTroApp.kt:165)",
                )
            }
            // Shows the range and the due value in bold. For example, surah 2, from 1, to 5 reads
            // "2:1–5 · " followed by the due value.
            Text(
                text = "${revision.surah}:${revision.from}–${revision.to} · ${revision.due}",
                modifier = null,
                color = 0L,
                fontSize = 0L,
                fontStyle = null,
                fontWeight = FontWeight.Bold,
                fontFamily = null,
                letterSpacing = 0L,
                textDecoration = null,
                textAlign = null,
                lineHeight = 0L,
                overflow = 0,
                softWrap = false,
                maxLines = 0,
                minLines = 0,
                onTextLayout = null,
                style = null,
                composer,
                0x30000,
                0,
                131038,
            )
            // Revise actions come before review actions. Each lambda is remembered under its own
            // key, so the two never share a slot.
            Actions(composableLambda(composer, 132437845, true, ReviseAction(revise, revision, vm)), composer, 6)
            Actions(composableLambda(composer, -1756522050, true, ReviewAction(vm, revision)), composer, 6)
            // Closes the trace only when one is running, which pairs it with the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
