package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt4 {
    /**
     * French text first, second string for the other language, both to t.
     */
    @Composable fun ToVerseLabel(): Unit {
        return Text(text = t("Au verset", "\u0625\u0644\u0649 \u0627\u0644\u0622\u064a\u0629"))
    }
}
