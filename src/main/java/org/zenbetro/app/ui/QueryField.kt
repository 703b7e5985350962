/*
 * Single-line, full-width search field for a lazy list that both reads and writes the shared query
 * state.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class QueryField(private val query: MutableState<String>) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        OutlinedTextField(
            value = query.value,
            onValueChange = remember(query) { QueryChange(query) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(t("Rechercher", "بحث")) },
            singleLine = true,
        )
    }
}
