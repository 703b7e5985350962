/*
 * Shows the skip-next icon; the French and Arabic strings go to t and become its content
 * description for accessibility services.
 */
package org.zenbetro.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val NextButtonIcon: @Composable () -> Unit = { Icon(Icons.Default.SkipNext, contentDescription = t("Suivant","التالي")) }
