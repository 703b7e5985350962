/*
 * Key function that returns a revision's id as its identity.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.Revision

internal val ProgramRevisionId: (Revision) -> Any =
    { it.id }
