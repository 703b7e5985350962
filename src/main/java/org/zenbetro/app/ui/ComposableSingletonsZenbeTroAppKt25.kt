/*
 * Holds another stored composable with the same cancel label as lambda-27, again scoped to a row.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsZenbeTroAppKt25 {
    val `lambda-31`: @Composable RowScope.() -> Unit = {
        Text(text = t(fr = "Annuler", ar = "\u0625\u0644\u063a\u0627\u0621"))
    }
}
