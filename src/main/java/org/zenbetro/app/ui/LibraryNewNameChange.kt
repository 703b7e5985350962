/*
 * Writes each edit of the name field into shared state, truncated to 80 characters.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class LibraryNewNameChange(
    private val newName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        newName.value = it.take(80)
    }
}
