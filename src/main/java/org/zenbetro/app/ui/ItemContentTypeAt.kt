/*
 * Gives the content type of the item at an index; invalid indexes throw.
 */
package org.zenbetro.app.ui

class ItemContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = contentType(items[index])
}
