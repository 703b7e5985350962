/*
 * Holds one stored composable rendering a retrieve label within a row scope.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt24 {
    /**
     * Each time this body composes, t is called again with both strings.
     */
    val `lambda-30`: @Composable RowScope.() -> Unit = {
        Text(text = t(fr = "R\u00e9cup\u00e9rer", ar = "\u0627\u0633\u062a\u0631\u062c\u0627\u0639"))
    }
}
