/*
 * Button row content that shows a cancel label, passing French and Arabic strings to t.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val CancelButtonLabel: @Composable RowScope.() -> Unit = { Text(t("Annuler","إلغاء")) }
