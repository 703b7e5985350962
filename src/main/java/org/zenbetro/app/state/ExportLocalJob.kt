/*
 * Writes the prefs snapshot, in its string form, through the supplied write callback.
 */
package org.zenbetro.app.state

internal class ExportLocalJob(
    private val write: (String) -> Unit,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val payload = viewModel.prefs.snapshot().toString()
        write(payload)
    }
}
