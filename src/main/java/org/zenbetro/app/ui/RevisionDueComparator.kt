/*
 * Orders revisions by their due value, ascending; elements that are not a Revision throw
 * ClassCastException.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.Revision

class RevisionDueComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((a as Revision).due, (b as Revision).due)
}
