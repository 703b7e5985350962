/*
 * Shows the downloads heading and the total stored size of all offline entries in megabytes.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import org.zenbetro.app.data.OfflineEntry

@Composable
internal fun LazyItemScope.DownloadsItem(downloads:State<List<OfflineEntry>>){
    Heading("Téléchargements","التنزيلات")
    // Negative byte counts are treated as zero in the sum.
    val bytes=downloads.value.sumOf { it.bytes.coerceAtLeast(0L) }
    // Integer division floors the result, so 5,500,000 bytes shows as 5.
    Text(t("${bytes/(1024*1024)} Mo utilisés","${bytes/(1024*1024)} ميغابايت مستخدمة"))
}
