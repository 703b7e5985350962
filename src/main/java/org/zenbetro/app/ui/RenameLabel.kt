/*
 * A plain composable rename label, passing French and Arabic strings to t.
 */
package org.zenbetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val RenameLabel: @Composable () -> Unit = { Text(t("Renommer","تغيير الاسم")) }
