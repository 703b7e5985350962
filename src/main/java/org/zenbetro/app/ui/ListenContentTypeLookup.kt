/*
 * Maps a list index to the content type the given function assigns to that item.
 */
package org.zenbetro.app.ui

internal class ListenContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
