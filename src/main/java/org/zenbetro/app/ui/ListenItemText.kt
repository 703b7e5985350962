/*
 * Renders a fixed string as a lazy list item, styled with the current theme's small body
 * typography.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ListenItemText(
    private val text: String,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        Text(text, style = MaterialTheme.typography.bodySmall)
    }
}
