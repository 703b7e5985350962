/*
 * A lazy list item whose text says there are no downloads and that the Quran text is already
 * available offline.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val NoDownloadsText: @Composable LazyItemScope.() -> Unit = { Text(t("Aucun téléchargement. Le texte du Coran est déjà inclus hors ligne.","لا توجد تنزيلات. نص القرآن متاح دون اتصال.")) }
