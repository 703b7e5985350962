package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import org.zenbetro.app.data.StudySettings

/**
 * The label names the language a click switches to, which keeps it in step with ToggleLanguage.
 */
internal class LanguageButtonLabel(
    private val studyState: State<StudySettings>,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Redraws unless the composer is skipping and the flags under 0x51 equal exactly 0x10.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -645738001,
                    changed,
                    -1,
                    "org.zenbetro.app.ui.ZenbeTroApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ZenbeTroApp.kt:60)",
                )
            }
            // Any language other than "ar" shows the Arabic label, because ToggleLanguage turns
            // every such value into "ar". Reading value here redraws the label when settings
            // change.
            Text(
                text = if (studyState.value.language == "ar") "FR" else "العربية",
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
