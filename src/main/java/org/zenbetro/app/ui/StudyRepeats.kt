/*
 * Each call creates a new MutableIntState starting at 3; calls never share state.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object StudyRepeats : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(3)
}
