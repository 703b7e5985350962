/*
 * Restores prefs from a raw JSON backup string and reports success or failure through syncMessage.
 */
package org.zenbetro.app.state

import com.google.gson.JsonParser

internal class ImportLocalJob(
    private val raw: String,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        try {
            // Reject backups larger than 512 KiB
            require(raw.toByteArray(Charsets.UTF_8).size <= 524288)
            // asJsonObject throws when the top-level value isn't a JSON object.
            val json = JsonParser.parseString(raw).asJsonObject
            viewModel.prefs.restore(json)
            viewModel.syncMessage.value = "Sauvegarde importée / تم استيراد النسخة"
        } catch (e: Exception) {
            viewModel.syncMessage.value = "Sauvegarde invalide / نسخة غير صالحة"
        }
    }
}
