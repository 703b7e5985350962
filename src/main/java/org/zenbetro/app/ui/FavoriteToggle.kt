/*
 * Click handler that passes the captured surah's number to the view model's favorite toggle.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.data.Surah
import org.zenbetro.app.state.MainViewModel

internal class FavoriteToggle(
    private val vm: MainViewModel,
    private val surah: Surah,
) : () -> Unit {
    override fun invoke() {
        vm.toggleFavoriteSurah(surah.number)
    }
}
