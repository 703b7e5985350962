/*
 * A key function that returns null for every item, whatever it is.
 */
package org.zenbetro.app.ui

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
