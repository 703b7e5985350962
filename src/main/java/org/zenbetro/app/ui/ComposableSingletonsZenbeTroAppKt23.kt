/*
 * Holds one stored composable that shows a caption citing 8 reciters, 114 surahs each, and Hafs.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt23 {
    /**
     * The LazyItemScope receiver ties it to lazy list item content, and the counts are fixed
     * literals rather than computed values.
     */
    val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Text(text = t(fr = "8 r\u00e9citateurs \u00b7 114 sourates chacun \u00b7 Hafs", ar = "\u0668 \u0642\u0631\u0627\u0621 \u00b7 \u0661\u0661\u0664 \u0633\u0648\u0631\u0629 \u0644\u0643\u0644 \u0642\u0627\u0631\u0626 \u00b7 \u062d\u0641\u0635"))
    }
}
