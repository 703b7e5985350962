/*
 * Holds one stored composable showing a "from verse" label, given to t in two languages.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt3 {
    val `lambda-11`: @Composable () -> Unit = {
        Text(text = t(fr = "Du verset", ar = "\u0645\u0646 \u0627\u0644\u0622\u064a\u0629"))
    }
}
