/*
 * Holds one stored composable that draws an indeterminate linear progress bar as lazy list item
 * content.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsZenbeTroAppKt30 {
    /**
     * No progress value is passed, so the bar animates continuously, and fillMaxWidth stretches it
     * across the item.
     */
    val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}
