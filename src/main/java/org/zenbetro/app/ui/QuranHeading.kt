/*
 * A lazy list item that passes a French title and an Arabic title to Heading.
 */
package org.zenbetro.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val QuranHeading: @Composable LazyItemScope.() -> Unit = { Heading("Le Coran, à votre rythme","القرآن على وتيرتك") }
