package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt32 {
    /**
     * The RowScope receiver means this can only be called inside a Row-scoped lambda, such as a
     * Material3 Button's content.
     */
    @Composable fun RowScope.DownloadButtonLabel(): Unit {
        return Text(text = t("T\u00e9l\u00e9charger", "\u062a\u0646\u0632\u064a\u0644"))
    }
}
