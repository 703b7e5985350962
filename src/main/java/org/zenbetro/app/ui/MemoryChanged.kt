/*
 * Forwards each Boolean it receives to setMemory on the held state.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class MemoryChanged(private val memory: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        setMemory(memory, it)
    }
}
