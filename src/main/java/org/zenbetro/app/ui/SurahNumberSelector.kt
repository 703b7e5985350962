/*
 * Function object that maps a surah to its number.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.Surah

internal object SurahNumberSelector : (Surah) -> Int {
    override fun invoke(it: Surah) = it.number
}
