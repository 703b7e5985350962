/*
 * Holds one stored composable showing the repeat-list label, the counterpart to the repeat-track
 * text held by lambda-34.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt29 {
    val `lambda-35`: @Composable () -> Unit = {
        Text(text = t(fr = "R\u00e9p\u00e9ter la liste", ar = "\u062a\u0643\u0631\u0627\u0631 \u0627\u0644\u0642\u0627\u0626\u0645\u0629"))
    }
}
