/*
 * Holds one stored composable showing the repeat-track label, passed to t in French and Arabic.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt28 {
    val `lambda-34`: @Composable () -> Unit = {
        Text(text = t(fr = "R\u00e9p\u00e9ter le titre", ar = "\u062a\u0643\u0631\u0627\u0631 \u0627\u0644\u062a\u0644\u0627\u0648\u0629"))
    }
}
