/*
 * Supplies a fresh text state that starts empty, for use as the initializer of a remembered name
 * field.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LibraryNameState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
