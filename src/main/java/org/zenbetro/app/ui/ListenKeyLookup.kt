/*
 * Maps a list index to the key the given function computes for that item.
 */
package org.zenbetro.app.ui

internal class ListenKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
