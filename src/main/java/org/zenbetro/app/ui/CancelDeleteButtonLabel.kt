/*
 * A separate RowScope label whose strings are the same as those in CancelButtonLabel, so changing
 * one leaves the other untouched.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val CancelDeleteButtonLabel: @Composable RowScope.() -> Unit = { Text(t("Annuler","إلغاء")) }
