/*
 * Wraps a list of SurahDto entries; the list itself may be null.
 */
package org.zenbetro.app.data

data class SuwarResponse(
    val suwar: List<SurahDto>?
)
