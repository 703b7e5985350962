/*
 * Gives the key of the item at an index; invalid indexes throw.
 */
package org.zenbetro.app.ui

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
