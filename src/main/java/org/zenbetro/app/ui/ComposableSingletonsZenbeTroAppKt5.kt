package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt5 {
    /**
     * Both strings go straight to Heading, not through t.
     */
    @Composable fun LazyItemScope.ReadingPlanHeading(): Unit {
        return Heading("Mon programme de lecture", "\u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0642\u0631\u0627\u0621\u0629")
    }
}
