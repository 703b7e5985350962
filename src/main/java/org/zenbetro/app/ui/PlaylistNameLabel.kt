/*
 * A plain composable label for a playlist name, passing French and Arabic strings to t.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val PlaylistNameLabel: @Composable () -> Unit = { Text(t("Nom de la playlist","اسم القائمة")) }
