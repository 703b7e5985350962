/*
 * Reciter model whose moshaf list StudyLibrary reads only the first entry of.
 */
package org.zenbetro.app.data

data class Reciter(
    val id: Int,
    val name: String,
    val moshaf: List<Moshaf>
)
