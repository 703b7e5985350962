/*
 * Renders the new-playlist row for a lazy list: a text field bound to the name state passed in and
 * an action that hands that name to the view model.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.zenbetro.app.state.MainViewModel

internal class LibraryItemContent(
    private val nameState: MutableState<String>,
    private val vm: MainViewModel,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        val name = nameState.value
        // Playlist names are capped at 80 characters.
        OutlinedTextField(value = name, onValueChange = { nameState.value = it.take(80) }, label = { Text(t("Nouvelle playlist", "قائمة جديدة")) }, modifier = Modifier.fillMaxWidth())
        // The boolean passed is false for empty or whitespace-only names; the lambda reads the
        // name before clearing it, and clearing turns that boolean false again.
        Action(t("Créer", "إنشاء"), !nameState.value.isBlank()) { vm.createPlaylist(nameState.value); nameState.value = "" }
    }
}
