/*
 * Defines a composable lambda with a lazy list item receiver that shows a small credits line
 * naming the verse audio reciter, the script and the translation source.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Both strings go to t: French first, then Arabic. The bodySmall theme style keeps the credits
 * smaller than the surrounding list text.
 */
val AudioInfoText: @Composable LazyItemScope.() -> Unit = {
                    Text(
                        t(
                            "Audio par verset : Al-Husary. Texte : Uthmani. Traduction : Muhammad Hamidullah (Al Quran Cloud).",
                            "تلاوة الآيات: الحصري. النص العثماني. الترجمة الفرنسية: محمد حميد الله (Al Quran Cloud)."
                        ),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
