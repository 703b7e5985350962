/*
 * Raw surah record whose makkia field may be null, unlike Surah's revelationType.
 */
package org.zenbetro.app.data

data class SurahDto(
    val id: Int,
    val name: String,
    val makkia: Int?
)
