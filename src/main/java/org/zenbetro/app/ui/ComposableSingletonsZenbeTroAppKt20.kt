/*
 * Holds a single stored composable that renders a cancel label inside a row.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt20 {
    /**
     * Needs a RowScope receiver, so only row content can invoke it.
     */
    val `lambda-27`: @Composable RowScope.() -> Unit = {
        Text(text = t(fr = "Annuler", ar = "\u0625\u0644\u063a\u0627\u0621"))
    }
}
