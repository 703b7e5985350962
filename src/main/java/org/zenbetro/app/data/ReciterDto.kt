/*
 * Reciter as parsed by Gson, before CuratedCatalog.select yields the Reciter list.
 */
package org.zenbetro.app.data

data class ReciterDto(
    val id: Int,
    val name: String,
    val moshaf: List<MoshafDto>
)
