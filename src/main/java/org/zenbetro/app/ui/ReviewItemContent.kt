/*
 * Renders the list row at an index as a card for that revision, passing the revise callback and
 * view model on unchanged; an index outside items throws.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import org.zenbetro.app.data.Revision
import org.zenbetro.app.state.MainViewModel

class ReviewItemContent(
    private val items: List<Revision>,
    private val revise: (Revision) -> Unit,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        CardBlock { RevisionCardContent(item, revise, vm)(this) }
    }
}
