/*
 * Click handler that delegates straight to the view model's data refresh.
 */
package org.zenbetro.app.ui

import org.zenbetro.app.state.MainViewModel

internal class RefreshDataAction(private val vm: MainViewModel) : () -> Unit {
    override fun invoke() = vm.refreshData()
}
