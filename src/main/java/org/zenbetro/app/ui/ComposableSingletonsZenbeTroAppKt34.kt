package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt34 {
    /**
     * The count 114 is fixed in both strings, not read from any data.
     */
    @Composable fun DownloadAllTitle(): Unit {
        return Text(text = t("T\u00e9l\u00e9charger les 114 sourates ?", "\u062a\u0646\u0632\u064a\u0644 \u0661\u0661\u0664 \u0633\u0648\u0631\u0629\u061f"))
    }
}
