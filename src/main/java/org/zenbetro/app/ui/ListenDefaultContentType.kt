/*
 * Content-type function that returns null whatever argument it receives.
 */
package org.zenbetro.app.ui

internal object ListenDefaultContentType : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
