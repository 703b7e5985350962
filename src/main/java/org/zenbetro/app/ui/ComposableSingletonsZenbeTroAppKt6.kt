package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt6 {
    /**
     * The LazyItemScope receiver limits calls to a lazy list's item content.
     */
    @Composable fun LazyItemScope.GoalReachedText(): Unit {
        return Text(text = t("Objectif atteint pour aujourd\u2019hui.", "\u062a\u0645 \u062a\u062d\u0642\u064a\u0642 \u0647\u062f\u0641 \u0627\u0644\u064a\u0648\u0645."))
    }
}
