/*
 * Root of the reciters JSON; StudyLibrary replaces a null list with an empty one.
 */
package org.zenbetro.app.data

data class RecitersResponse(
    val reciters: List<ReciterDto>?
)
