/*
 * Text-change handler that writes each new value into the shared query state.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class QueryChange(private val query: MutableState<String>) : (String) -> Unit {
    @kotlin.Suppress("UsePropertyAccessSyntax") override fun invoke(it: String) {
        query.value = it
    }
}
