/*
 * Renders the list row at an index as a card for that Int item, passing the read callback and view
 * model on; indexes outside items throw.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import org.zenbetro.app.state.MainViewModel

class SurahItemContent(
    private val items: List<Int>,
    private val read: (Int) -> Unit,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        CardBlock { SurahCardContent(item, read, vm)(this) }
    }
}
