/*
 * Renders a message followed by a retry action that calls the view model's data refresh, shown as
 * one lazy list item.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.zenbetro.app.state.MainViewModel

internal class ListenRetryItem(
    private val text: String,
    private val vm: MainViewModel,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        Text(text)
        Action(
            t("Réessayer", "إعادة المحاولة"),
            onClick = vm::refreshData,
        )
    }
}
