/*
 * Click handler that raises the shared download-confirmation flag by setting it to true.
 */
package org.zenbetro.app.ui

import androidx.compose.runtime.MutableState

internal class DownloadConfirmClick(private val confirmDownload: MutableState<Boolean>) : () -> Unit {
    @kotlin.Suppress("UsePropertyAccessSyntax") override fun invoke() {
        confirmDownload.value = true
    }
}
