package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label for a field that accepts either a surah or its number.
 */
internal object ComposableSingletonsZenbeTroAppKt33 {
    /**
     * RowScope receiver: callable only inside a Row, such as button content.
     */
    @Composable fun RowScope.CancelButtonLabel(): Unit {
        return Text(text = t("Annuler", "\u0625\u0644\u063a\u0627\u0621"))
    }
}
