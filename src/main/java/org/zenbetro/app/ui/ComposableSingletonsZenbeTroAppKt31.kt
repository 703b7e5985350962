/*
 * Shows the French prompt "Sourate ou numéro" in a Text, passing it and an escaped second string
 * to t.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt31 {
    @Composable fun SurahOrNumberLabel(): Unit {
        return Text(text = t("Sourate ou num\u00e9ro", "\u0627\u0644\u0633\u0648\u0631\u0629 \u0623\u0648 \u0631\u0642\u0645\u0647\u0627"))
    }
}
