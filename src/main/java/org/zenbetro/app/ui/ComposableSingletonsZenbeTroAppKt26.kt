/*
 * Repeats the local-data replacement question also held by lambda-28, as a receiverless stored
 * composable.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt26 {
    /**
     * Both language strings go to t together.
     */
    val `lambda-32`: @Composable () -> Unit = {
        Text(text = t(fr = "Remplacer les donn\u00e9es locales ?", ar = "\u0627\u0633\u062a\u0628\u062f\u0627\u0644 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062d\u0644\u064a\u0629\u061f"))
    }
}
