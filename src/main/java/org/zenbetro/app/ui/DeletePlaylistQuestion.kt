/*
 * A plain composable with no scope receiver that asks whether to delete a playlist, in French and
 * Arabic.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val DeletePlaylistQuestion: @Composable () -> Unit = { Text(t("Supprimer cette playlist ?","حذف القائمة؟")) }
