package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TabTitleText(
    private val titles: List<String>,
    private val tabState: MutableIntState,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Redraws unless the composer is skipping and the flags under 0xB equal exactly 2.
        if (changed and 0xB == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2058310915,
                    changed,
                    -1,
                    "org.zenbetro.app.ui.ZenbeTroApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ZenbeTroApp.kt:60)",
                )
            }
            // Reading intValue here makes the title follow tab changes, and an intValue outside
            // titles throws. For example, titles ["A", "B"] with intValue 1 give "ZenbeTro · B".
            Text(
                text = "ZenbeTro · ${titles[tabState.intValue]}",
                modifier = null,
                color = 0L,
                fontSize = 0L,
                fontStyle = null,
                fontWeight = null,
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
                0,
                0,
                131070,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
